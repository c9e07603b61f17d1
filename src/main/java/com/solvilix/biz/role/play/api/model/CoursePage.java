/*
 * One page of courses from fetchMyCourse, with its ipp, page number, total and course list.
 */
package com.solvilix.biz.role.play.api.model;

import androidx.annotation.Keep;

import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.List;

@Keep
public class CoursePage {
    public CoursePage() {
        MethodTrace.enter(15659);
        MethodTrace.exit(15659);
    }

    public int ipp;

    public int page;

    public int total;

    public List<Course> objects;
}
