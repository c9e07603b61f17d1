/*
 * Comment summary that can nest through parent, forming a chain that ends at a null parent.
 */
package com.solvilix.api.studyroom.model;

import com.solvilix.base.http.Model;

public class StudyRoomParentComment extends Model {
    public StudyRoomUserData user;

    public String content;

    public StudyRoomParentComment parent;

    public String id;
}
