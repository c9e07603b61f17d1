/*
 * One page of BriefCourse entries for the user and category course lists, with page, ipp and total
 * for paging.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;
import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.List;

public class CoursePage extends Model {
    public int page;
    public int total;
    public int ipp;
    public List<BriefCourse> objects;

    public CoursePage() {
        MethodTrace.enter(1349);
        MethodTrace.exit(1349);
    }
}
