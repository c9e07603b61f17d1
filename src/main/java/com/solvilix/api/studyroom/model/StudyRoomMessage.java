/*
 * Message list entry that links the acting user, a post and a parent-comment summary, with an int
 * action code.
 */
package com.solvilix.api.studyroom.model;

import com.solvilix.base.http.Model;

public class StudyRoomMessage extends Model {

    public String content;

    public StudyRoomUserData user;

    public StudyRoomPost post;

    public StudyRoomParentComment comment;

    public String createdAt;

    public int action;

    public String id;
}
