/*
 * Groups a course id with optional user-course and category-course data. Only the id is set at
 * construction and cannot change; the two nullable parts are filled in later and may stay null.
 */
package com.solvilix.speak.learning.grammy.model;

import androidx.annotation.Nullable;

import com.solvilix.speak.common.model.CategoryCourse;
import com.solvilix.speak.common.model.UserCourseSlim;

/**
 * 某个课程的实体类
 */
public class CourseEntry {

    public final String courseId;

    @Nullable
    public UserCourseSlim userCourse;
    @Nullable
    public CategoryCourse categoryCourse;

    public CourseEntry(String courseId) {
        this.courseId = courseId;
    }

}
