/*
 * A comment that may point to its own parent, forming a chain that ends where parent is null.
 */
package com.solvilix.biz.studyroom.sdk;

import android.support.annotation.Keep;

@Keep
public class StudyRoomParentComment {
    public StudyRoomParentComment parent;
    public String content;
    public StudyRoomUserData user;
    public String id;
}
