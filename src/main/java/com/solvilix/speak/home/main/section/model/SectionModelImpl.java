/*
 * Supplies paged course lists for a section by passing the page index, page size and section id
 * straight to ExtensiveService. It keeps no state of its own and returns the service's Observable
 * as is.
 */
package com.solvilix.speak.home.main.section.model;

import android.content.Context;

import com.solvilix.biz.common.mvp3.SBMvpModel;
import com.solvilix.speak.common.api.service.ExtensiveService;
import com.solvilix.speak.common.model.CategoryCourse;
import com.solvilix.speak.common.model.Page;

import app.speak.course.CourseModel;

import rx.Observable;

public class SectionModelImpl extends SBMvpModel implements CourseModel {

    public SectionModelImpl(Context context) {
        super(context);
    }

    @Override
    public Observable<Page<CategoryCourse>> fetchCourses(int pageIndex, int pageSize, String sectionId) {
        // The context comes from the SBMvpModel base class. The arguments are forwarded unchanged,
        // so any paging rules are those of getCourses.
        return ExtensiveService.getInstance(context).getCourses(pageIndex, pageSize, sectionId);
    }
}
