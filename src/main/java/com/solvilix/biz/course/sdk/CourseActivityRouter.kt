/*
 * Declares one call that builds, but does not start, the intent for a guidance course's screen.
 */
package com.solvilix.biz.course.sdk

import android.content.Context
import android.content.Intent
import com.solvilix.biz.course.sdk.model.VModelGuidanceCourse

/** Opens a course video (the guidance course screen), bound in the app's registry. */
interface CourseActivityRouter {
    fun newIntent(context: Context, course: VModelGuidanceCourse): Intent
}
