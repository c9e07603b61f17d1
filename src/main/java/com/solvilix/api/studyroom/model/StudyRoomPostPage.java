/*
 * One page of post summaries with page, ipp and total, shared by every post listing call.
 */
package com.solvilix.api.studyroom.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class StudyRoomPostPage extends Model {

    public List<StudyRoomPost> objects;

    public int page;

    public int ipp;

    public int total;

}
