/*
 * A collected lesson kept for review, with cover, collection time, duration and course title.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

@Keep
public class LessonReview {
    public String id;
    public String title;
    public String shownCoverUrl;
    public String collectedAt;
    public int duration;
    public String courseTitle;
}
