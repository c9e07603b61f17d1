/*
 * Submits the exercise answers for the given id through the repository and emits the single
 * response it returns. If the call throws, nothing is emitted and the exception reaches the
 * caller.
 */
package com.solvilix.speak.learning.extensive.review.viewmodel

import com.solvilix.speak.common.api.KtListenApi
import kotlinx.coroutines.flow.FlowCollector

internal class PostLessonExerciseAnswersProducer(
    private val viewModel: ExtensiveReviewViewModel,
    private val id: String,
    private val req: KtListenApi.PostLessonExerciseAnswersQuest
) {

    suspend operator fun invoke(collector: FlowCollector<Any>) {
        val response = viewModel.repository.submitLessonExerciseAnswers(id, req)
        collector.emit(response)
    }
}
