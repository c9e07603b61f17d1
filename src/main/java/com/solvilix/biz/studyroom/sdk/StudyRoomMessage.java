/*
 * One message entry: an int action code, the acting user, text, id, creation time, and the related
 * post and comment.
 */
package com.solvilix.biz.studyroom.sdk;

import android.support.annotation.Keep;

@Keep
public class StudyRoomMessage {
    public int action;
    public StudyRoomUserData user;
    public String content;
    public String id;
    public String createdAt;
    public StudyRoomPost post;
    public StudyRoomParentComment comment;
}
