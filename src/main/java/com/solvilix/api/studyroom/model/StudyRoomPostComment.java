/*
 * Request body for createComment that holds the comment text and a parentId.
 */
package com.solvilix.api.studyroom.model;

import com.solvilix.base.http.Model;

public class StudyRoomPostComment extends Model {

    public String content;

    public String parentId;

}
