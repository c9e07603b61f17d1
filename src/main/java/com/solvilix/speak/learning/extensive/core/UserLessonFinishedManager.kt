/*
 * Keeps a persisted queue of finished lesson ids and uploads them later. markLessonFinished
 * appends an id to a comma-joined preference string. postPendingLessons posts every queued id in
 * parallel on the IO scheduler, and once all posts settle it rewrites the string without the ids
 * that succeeded. Both writes lock on this object.
 */
package com.solvilix.speak.learning.extensive.core

import android.content.Context
import com.solvilix.speak.common.api.service.ExtensiveService
import logging.Logger
import prefs.PrefStore
import rx.Observable
import rx.schedulers.Schedulers

/**
 * 发送用户选课完成接口的管理类
 */
object UserLessonFinishedManager {

    fun markLessonFinished(context: Context, lessonId: String) {
        // 把这个lessonId存起来
        synchronized(this) {
            // This read-modify-write runs under the object lock, and a repeated id is appended
            // again rather than skipped.
            val ids = getSavedLessonIds(context).apply {
                add(lessonId)
            }

            saveLessonIds(context, ids)
        }
    }

    private fun getSavedLessonIds(context: Context): MutableList<String> {
        val str = PrefStore.getString(context, KEY, "")
        // An empty preference splits to one empty string, which the filter drops, giving an empty
        // list.
        return str.split(",").filter { it.isNotEmpty() }.toMutableList()
    }

    private fun saveLessonIds(context: Context, lessonIds: List<String>) {
        val str = lessonIds.joinToString(",")

        PrefStore.putString(context, KEY, str)
    }

    private fun postLessonFinished(context: Context, lessonId: String): Observable<Void> {
        return ExtensiveService.getInstance(context)
            .finishLesson(lessonId)
            .subscribeOn(Schedulers.io())
    }

    fun postPendingLessons(context: Context) {
        val lessonIds = getSavedLessonIds(context)
        if (lessonIds.isEmpty()) {
            return
        }

        val postedIds = ArrayList<String>()
        val observable = Observable.from(lessonIds).flatMap { lessonId ->
            postLessonFinished(context, lessonId).doOnCompleted {
                Logger.d(TAG, "post success: $lessonId")
                synchronized(postedIds) {
                    lessonIds.remove(lessonId)
                    postedIds.add(lessonId)
                }
            }.onErrorResumeNext {
                Logger.error(TAG, "post failed: ${it.message}")
                Observable.empty()
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())

        observable.subscribe(
            {},
            { logError(it) },
            {
                // The stored list is re-read so ids marked during the upload survive: with a,b,c
                // stored, b failing and d added meanwhile, the saved list is b,d.
                synchronized(this) {
                    val ids = getSavedLessonIds(context)
                    synchronized(postedIds) { postedIds.forEach { ids.remove(it) } }
                    onPostCompleted(ids, context)
                }
            })
    }

    private fun logError(t: Throwable) {
        Logger.error(TAG, "error message: ${t.message}")
    }

    private fun onPostCompleted(lessonIds: MutableList<String>, context: Context) {
        // 保存尚未发送成功的id
        Logger.d(TAG, "lessonIds: $lessonIds")

        saveLessonIds(context, lessonIds)
    }


    private const val KEY = "key_user_lesson_finished"

    private const val TAG = "UserLessonFinishedManager"
}
