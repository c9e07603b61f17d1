/*
 * Share text for four share targets, each given as a title, content and img.
 */
package com.solvilix.api.studyroom.model;

import com.solvilix.base.http.Model;

public class StudyRoomShareText extends Model {

    public StudyRoomShareTextDetail weibo;

    public StudyRoomShareTextDetail moments;

    public StudyRoomShareTextDetail qzone;

    public StudyRoomShareTextDetail friends;

    /**
     * This is a non-static inner class, so code outside StudyRoomShareText needs an enclosing
     * instance to construct one.
     */
    public class StudyRoomShareTextDetail extends Model {
        public String title;

        public String content;

        public String img;
    }

}
