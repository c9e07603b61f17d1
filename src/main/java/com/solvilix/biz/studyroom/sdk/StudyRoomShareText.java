/*
 * Holds one title, content and img set per sharing target, four targets in all, each in a nested
 * StudyRoomShareTextDetail.
 */
package com.solvilix.biz.studyroom.sdk;

import android.support.annotation.Keep;

@Keep
public class StudyRoomShareText {
    public StudyRoomShareTextDetail friends;
    public StudyRoomShareTextDetail moments;
    public StudyRoomShareTextDetail qzone;
    public StudyRoomShareTextDetail weibo;

    @Keep
    public class StudyRoomShareTextDetail {
        public String title;
        public String content;
        public String img;
    }
}
