/*
 * Handles a successful course response by passing the lesson's cnTitle together with the course
 * title to the callback.
 */
package com.solvilix.speak.learning.extensive.review.viewmodel

import com.solvilix.base.http.SBRespHandler
import com.solvilix.speak.common.model.CategoryCourse
import com.solvilix.speak.learning.extensive.model.Lesson

class CourseTitleHandler(
  private val callback: (String, String?) -> Unit,
  private val lesson: Lesson
) : SBRespHandler<CategoryCourse>() {

  public override fun onSuccess(data: CategoryCourse?) {
    val lessonTitle = lesson.cnTitle
    // Expects non-null data; the !! throws otherwise.
    callback.invoke(lessonTitle, data!!.title)
  }

}
