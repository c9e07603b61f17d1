/*
 * Pairs comment text with the parentId it replies to.
 */
package com.solvilix.biz.studyroom.sdk;

import android.support.annotation.Keep;

@Keep
public class StudyRoomPostComment {
    public String parentId;
    public String content;
}
