/*
 * Forwards the course video screen's two requests to the shared WelriZaApiService.
 */
package com.solvilix.biz.exam.plan.course.model

import android.content.Context
import com.google.gson.JsonElement
import com.solvilix.biz.exam.plan.common.api.WelriZaApiService
import com.solvilix.biz.exam.plan.common.api.model.MediaCourse
import rx.Observable

/** The course video's requests: the course, and the watch progress ({"process": seconds}; the key is the course's own field). */
class CourseVideoModelImpl(context: Context) {
    /**
     * The application context is used in case this first call builds the shared service.
     */
    private val api = WelriZaApiService.getInstance(context.applicationContext)

    fun fetchCourse(courseId: String): Observable<MediaCourse> = api.fetchMediaCourse(courseId)

    /**
     * For example, 95 seconds becomes the one-entry map process to 95.
     */
    fun updateProgress(courseId: String, seconds: Long): Observable<JsonElement> =
        api.updateCourseStatus(courseId, mapOf("process" to seconds))
}
