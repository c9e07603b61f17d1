/*
 * A light lesson record. Its flags and duration are boxed, so a missing value stays null instead
 * of false or 0.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

@Keep
public class SlimUserLesson {

    public String id;
    public String tagId;
    public String courseId;
    public String title;
    public Boolean hasFinished;
    public Integer duration;
    public Boolean hasLearned;
    public Boolean hasListened;
    public Boolean hasSpoken;
}
