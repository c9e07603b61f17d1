/*
 * Declares one call that returns the intent of the video course screen for a course;
 * GuidanceCourseRouter implements it through newIntent.
 */
package com.solvilix.biz.course.sdk;

import android.content.Context;
import android.content.Intent;

import com.solvilix.biz.course.sdk.model.VModelGuidanceCourse;

/**
 * The course module's service (found through ServiceRouter): the intent of the video (guidance)
 * course screen for a course's videos and introduction.
 */
public interface CourseService {
    Intent startVideoCourseActivity(Context context, VModelGuidanceCourse course);
}
