package com.solvilix.biz.course.guidance

import android.content.Context
import com.solvilix.biz.course.sdk.CourseActivityRouter
import com.solvilix.biz.course.sdk.model.VModelGuidanceCourse

/** The CourseActivityRouter the app binds: GuidanceCourseActivity. */
class GuidanceCourseRouter : CourseActivityRouter {
    override fun newIntent(context: Context, course: VModelGuidanceCourse) =
        GuidanceCourseActivity.createIntent(context, course)
}
