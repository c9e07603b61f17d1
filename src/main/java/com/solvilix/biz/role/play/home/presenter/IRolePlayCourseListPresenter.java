/*
 * Declares the presenter contract for a course list, which is loaded by slug and series.
 * CoursePage holds a loaded page: a list of courses plus a total.
 */
package com.solvilix.biz.role.play.home.presenter;

import mvpbase.IBasePresenter;

import com.solvilix.base.http.Model;
import com.solvilix.api.roleplay.model.Course;
import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.List;

public interface IRolePlayCourseListPresenter extends IBasePresenter {
    void init();

    /**
     * Both values are passed as strings, and the view sets the series name as its title
     * separately.
     */
    void loadCourses(String slug, String series);

    class CoursePage extends Model {
        public List<Course> objects;
        public int total;

        /**
         * Fields start as null and 0; they are filled in after construction.
         */
        public CoursePage() {
            MethodTrace.enter(16008);
            MethodTrace.exit(16008);
        }
    }
}
