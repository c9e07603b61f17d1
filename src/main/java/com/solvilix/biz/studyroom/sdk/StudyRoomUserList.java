/*
 * One page of users, each with a last post and follow status, plus page counters.
 */
package com.solvilix.biz.studyroom.sdk;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class StudyRoomUserList {
    public int ipp;
    public int page;
    public int total;
    public List<StudyRoomUser> objects;
}
