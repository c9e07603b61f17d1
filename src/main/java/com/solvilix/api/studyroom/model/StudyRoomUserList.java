/*
 * One page of StudyRoomUser entries, as returned by the follower, following and nickname-search
 * calls.
 */
package com.solvilix.api.studyroom.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class StudyRoomUserList extends Model {
    public List<StudyRoomUser> objects;

    public int page;

    public int ipp;

    public int total;
}
