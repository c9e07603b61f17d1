/*
 * Answers both course interfaces with the same intent from GuidanceCourseActivity.createIntent;
 * neither call starts the screen, so the caller must.
 */
package com.solvilix.biz.course.guidance

import android.content.Context
import com.solvilix.biz.course.sdk.CourseActivityRouter
import com.solvilix.biz.course.sdk.CourseService
import com.solvilix.biz.course.sdk.model.VModelGuidanceCourse

/** The CourseActivityRouter (and CourseService, its other name) the app binds: GuidanceCourseActivity. */
class GuidanceCourseRouter : CourseActivityRouter, CourseService {
    override fun newIntent(context: Context, course: VModelGuidanceCourse) =
        GuidanceCourseActivity.createIntent(context, course)

    /**
     * Delegating means both entry points always build the same intent.
     */
    override fun startVideoCourseActivity(context: Context, course: VModelGuidanceCourse) = newIntent(context, course)
}
