/*
 * Wraps five ExtensiveService calls so that each one either replays a cached copy or fetches fresh
 * data and records it. Each override builds a key from the id and a type name, then checks
 * OfflineSystem.enabled. When it is on, the override reads through observeCache. When it is off,
 * it calls super and saves each emitted value under the same key. The online path therefore fills
 * the entries that the offline path later reads.
 */
package com.solvilix.speak.common.api.service

import android.accounts.NetworkErrorException
import com.google.gson.reflect.TypeToken
import com.solvilix.base.android.AppContext
import com.solvilix.speak.common.api.ExtensiveApi.LikeSentence
import com.solvilix.speak.common.api.ExtensiveApi.VocabLevel
import com.solvilix.speak.common.model.LessonTag
import com.solvilix.speak.common.model.Page
import com.solvilix.speak.common.model.UserCourseSlim
import com.solvilix.speak.common.model.UserLesson
import com.solvilix.speak.learning.extensive.download.utils.OfflineSystem
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic
import rx.Observable

// Reads responses from the offline cache when offline mode is on, otherwise stores fresh responses in it.
class OfflineExtensiveApiService private constructor() : ExtensiveService(AppContext.get()) {
    companion object {
        /**
         * Built on the first getInstance call; the SYNCHRONIZED lock gives concurrent first
         * callers the same object.
         */
        private val INSTANCE by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { OfflineExtensiveApiService() }

        @JvmStatic
        fun getInstance(): OfflineExtensiveApiService = INSTANCE
    }

    /**
     * Subclassing TypeToken keeps the generic Page<LessonTag> type at runtime, which a plain Class
     * cannot carry.
     */
    class LessonTagTypeToken : TypeToken<Page<LessonTag>>()

    class LikeSentenceTypeToken : TypeToken<List<LikeSentence>>()

    class VocabLevelTypeToken : TypeToken<List<VocabLevel?>>()

    override fun getLessonTags(courseId: String): Observable<Page<LessonTag>?> {
        val cacheKey = "$courseId/LessonTag"
        /**
         * The flag is read when this method is called, not at subscription, so an Observable
         * created before the mode changes keeps its branch.
         */
        return if (OfflineSystem.enabled) {
            OfflineSystem.observeCache(cacheKey, LessonTagTypeToken().type)
        } else {
            // The save runs once per emitted item and only while the Observable is subscribed; for
            // courseId 42 the key is 42/LessonTag.
            super.getLessonTags(courseId).doOnNext {
                OfflineSystem.saveAsync(cacheKey, it)
            }
        }
    }

    override fun getLikeSentenceList(lessonId: String): Observable<List<LikeSentence>?> {
        val cacheKey = "$lessonId/LikeSentence"
        return if (OfflineSystem.enabled) {
            OfflineSystem.observeCache(cacheKey, LikeSentenceTypeToken().type)
        } else {
            super.getLikeSentenceList(lessonId).doOnNext {
                OfflineSystem.saveAsync(cacheKey, it)
            }
        }
    }

    override fun getUserCourse(courseId: String): Observable<UserCourseSlim?> {
        val cacheKey = "$courseId/UserCourseSlim"
        return if (OfflineSystem.enabled) {
            OfflineSystem.observeCache(cacheKey, UserCourseSlim::class.java)
        } else {
            super.getUserCourse(courseId).doOnNext {
                OfflineSystem.saveAsync(cacheKey, it)
            }
        }
    }

    override fun getUserLesson(lessonId: String?): Observable<UserLesson> {
        val cacheKey = "$lessonId/UserLesson"
        return if (OfflineSystem.enabled) {
            // A null id yields an error instead of a cache lookup, because the key would become
            // null/UserLesson.
            lessonId?.let { OfflineSystem.observeCache(cacheKey, UserLesson::class.java) }
                ?: Observable.error(NetworkErrorException())
        } else {
            super.getUserLesson(lessonId).doOnNext {
                // The fetch still runs with a null id, but its result is not saved.
                if(lessonId != null) {
                    OfflineSystem.saveAsync(cacheKey, it)
                }
            }
        }
    }

    override fun getVocabLevels(): Observable<List<VocabLevel?>?> {
        // This call takes no id, so one fixed key holds the single shared copy.
        val cacheKey = "commonKey/VocabLevel"
        return if (OfflineSystem.enabled) {
            OfflineSystem.observeCache(cacheKey, VocabLevelTypeToken().type)
        } else {
            super.getVocabLevels().doOnNext {
                OfflineSystem.saveAsync(cacheKey, it)
            }
        }
    }
}
