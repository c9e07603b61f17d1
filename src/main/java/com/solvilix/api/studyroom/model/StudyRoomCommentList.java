/*
 * One page of comments, as returned by fetchComment, with page, ipp and total.
 */
package com.solvilix.api.studyroom.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class StudyRoomCommentList extends Model {
    public List<StudyRoomComment> objects;

    public int page;

    public int ipp;

    public int total;
}
