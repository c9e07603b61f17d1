/*
 * Applies the same cache-or-fetch choice to vocab explanations and exercise questions from
 * KtListenApiService. Each is keyed by id plus type name and read back as a plain Class.
 */
package com.solvilix.speak.common.api.service

import com.solvilix.speak.common.api.ExtensiveApi.VocabExplanations
import com.solvilix.speak.common.model.ExtensiveExerciseQuestions
import com.solvilix.speak.learning.extensive.download.utils.OfflineSystem
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic
import rx.Observable

// Reads responses from the offline cache when offline mode is on, otherwise stores fresh responses in it.
class OfflineKtListenApiService : KtListenApiService() {
    companion object {
        /**
         * Created once, on the first getInstance call.
         */
        private val INSTANCE by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { OfflineKtListenApiService() }

        @JvmStatic
        fun getInstance(): OfflineKtListenApiService = INSTANCE
    }

    override fun fetchVocabExplanations(id: String): Observable<VocabExplanations> {
        val cacheKey = "$id/VocabExplanations"
        return if (OfflineSystem.enabled) {
            OfflineSystem.observeCache(cacheKey, VocabExplanations::class.java)
        } else {
            // Saves each explanation under the key the offline branch reads; for example, id abc
            // gives abc/VocabExplanations.
            super.fetchVocabExplanations(id).doOnNext {
                OfflineSystem.saveAsync(cacheKey, it)
            }
        }
    }

    override fun fetchLessonExerciseQuestions(id: String, index: Int): Observable<ExtensiveExerciseQuestions> {
        // The index is not part of the key, so calls for one id with different index values write
        // and read the same entry.
        val cacheKey = "$id/ExtensiveExerciseQuestions"
        return if (OfflineSystem.enabled) {
            OfflineSystem.observeCache(cacheKey, ExtensiveExerciseQuestions::class.java)
        } else {
            super.fetchLessonExerciseQuestions(id, index).doOnNext {
                OfflineSystem.saveAsync(cacheKey, it)
            }
        }
    }
}
