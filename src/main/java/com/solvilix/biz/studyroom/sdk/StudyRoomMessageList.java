/*
 * One page of messages, with page, total and ipp counters alongside the list.
 */
package com.solvilix.biz.studyroom.sdk;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class StudyRoomMessageList {
    public int ipp;
    public int page;
    public int total;
    public List<StudyRoomMessage> objects;
}
