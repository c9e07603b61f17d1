/*
 * Holds a single int count of messages, which is zero when never set.
 */
package com.solvilix.biz.studyroom.sdk;

import android.support.annotation.Keep;

@Keep
public class StudyRoomMessageCount {
    public int count;
}
