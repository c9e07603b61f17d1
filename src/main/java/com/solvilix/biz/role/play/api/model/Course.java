/*
 * Course model shared by course, recommendation and series replies.
 */
package com.solvilix.biz.role.play.api.model;

import androidx.annotation.Keep;

import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.List;

@Keep
public class Course {
    public Course() {
        MethodTrace.enter(15656);
        MethodTrace.exit(15656);
    }

    public String id;

    public String title;

    public String description;

    public List<String> coverUrls;

    public float progress;

    /**
     * Subscribed means progress is zero or more, so 0.0 counts as subscribed and any negative
     * value as not.
     */
    public boolean isSubscribed() {
        MethodTrace.enter(15657);
        boolean r = progress >= 0;
        MethodTrace.exit(15657);
        return r;
    }

    /**
     * Only publishStatus exactly 1 counts as published.
     */
    public boolean isPublished() {
        MethodTrace.enter(15658);
        boolean r = (publishStatus == 1);
        MethodTrace.exit(15658);
        return r;
    }

    public int publishStatus;
}
