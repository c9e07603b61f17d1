/*
 * Takes lesson speak-train progress from a flow and writes it, wrapped as a success, into the view
 * model's speak-train progress state.
 */
package com.solvilix.speak.learning.extensive.review.viewmodel

import com.solvilix.speak.common.model.ExtensiveSpeakTrainProgress
import kotlinx.coroutines.flow.FlowCollector
import resource.Resource

internal class SpeakTrainProgressCollector(
    private val model: ExtensiveReviewViewModel
) : FlowCollector<ExtensiveSpeakTrainProgress> {

    override suspend fun emit(value: ExtensiveSpeakTrainProgress) {
        updateProgress(value)
    }

    suspend fun updateProgress(progress: ExtensiveSpeakTrainProgress) {
        // Each emission overwrites the state, so the last value collected is the one shown.
        model._speakTrainProgress.value =
            Resource.Success(progress)
    }
}
