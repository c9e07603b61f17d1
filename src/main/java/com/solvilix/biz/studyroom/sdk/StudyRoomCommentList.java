/*
 * One page of comments, with page, total and ipp counters alongside the list.
 */
package com.solvilix.biz.studyroom.sdk;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class StudyRoomCommentList {
    public int ipp;
    public int page;
    public int total;
    public List<StudyRoomComment> objects;
}
