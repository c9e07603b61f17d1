/*
 * One page of tags with page, ipp and total, as returned by the hot, special and search tag calls.
 */
package com.solvilix.api.studyroom.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class StudyRoomTagList extends Model {
    public List<StudyRoomTag> objects;

    public int page;

    public int ipp;

    public int total;

}
