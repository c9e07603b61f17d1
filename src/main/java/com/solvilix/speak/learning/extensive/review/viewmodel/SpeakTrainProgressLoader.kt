/*
 * Asks the view model's repository for the speak-train progress of the given lesson id and emits
 * it once into the collector.
 */
package com.solvilix.speak.learning.extensive.review.viewmodel

import com.solvilix.speak.common.model.ExtensiveSpeakTrainProgress
import kotlinx.coroutines.flow.FlowCollector

internal object SpeakTrainProgressLoader {

    suspend fun load(
        model: ExtensiveReviewViewModel,
        lessonId: String,
        collector: FlowCollector<ExtensiveSpeakTrainProgress>
    ) {
        collector.emit(
            model.repository.getExtensiveSpeakTrainProgress(lessonId)
        )
    }
}
