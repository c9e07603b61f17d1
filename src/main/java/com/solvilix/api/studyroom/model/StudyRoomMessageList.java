/*
 * One page of messages, as returned by fetchMessageList, with page, ipp and total.
 */
package com.solvilix.api.studyroom.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class StudyRoomMessageList extends Model {
    public List<StudyRoomMessage> objects;

    public int page;

    public int ipp;

    public int total;
}
