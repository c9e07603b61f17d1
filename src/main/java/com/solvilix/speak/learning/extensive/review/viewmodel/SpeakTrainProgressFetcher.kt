/*
 * Runs a single load of speak-train progress for one lesson: a cold flow calls the loader, errors
 * go to the handler, and the collector writes the result into the view model.
 */
package com.solvilix.speak.learning.extensive.review.viewmodel

import com.solvilix.speak.common.model.ExtensiveSpeakTrainProgress
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

internal class SpeakTrainProgressFetcher(
    private val model: ExtensiveReviewViewModel,
    private val lessonId: String
) {

    suspend fun fetch() {
        // The flow is cold, so nothing loads until collect runs, and fetch suspends until that
        // work ends.
        flow<ExtensiveSpeakTrainProgress> {
            SpeakTrainProgressLoader.load(model, lessonId, this)
        }.catch { throwable ->
            SpeakTrainProgressErrorHandler.handle(throwable)
        }.collect(
            SpeakTrainProgressCollector(model)
        )
    }
}
