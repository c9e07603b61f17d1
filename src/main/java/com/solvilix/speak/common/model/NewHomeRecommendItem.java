/*
 * Home recommendation record that can be turned into an ExtensiveCourse.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

@Keep
public class NewHomeRecommendItem {

    public String cover;
    public String description;
    public String id;
    public String title;
    public int subscriberCount;
    public boolean memberOnly;

    /**
     * Builds a new ExtensiveCourse on each call and copies six fields into it; subscriberCount
     * goes into the course's subscribeNum.
     */
    public ExtensiveCourse asCourse() {
        ExtensiveCourse course = new ExtensiveCourse();
        course.id = id;
        course.description = description;
        course.cover = cover;
        course.title = title;
        course.subscribeNum = subscriberCount;
        course.memberOnly = memberOnly;
        return course;
    }
}
