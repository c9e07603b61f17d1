/*
 * Holds one boolean created flag, which is false when never set.
 */
package com.solvilix.biz.studyroom.sdk;

import android.support.annotation.Keep;

@Keep
public class StudyRoomUserActiveStatus {
    public boolean created;
}
