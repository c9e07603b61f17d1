/*
 * Fetches one lesson's speaking train progress and publishes the outcome on _cleanProgress, either
 * as Resource.Success through SpeakProgressCollector or as Resource.ErrorState.
 */
package com.solvilix.speak.learning.extensive.review.viewmodel

import com.solvilix.speak.common.api.ExtensiveApi
import com.solvilix.speak.common.model.ExtensiveTrainProgress
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import resource.Resource

internal suspend fun ExtensiveReviewViewModel.cleanSpeakUserTrainProgress(
    lessonId: String,
    query: ExtensiveApi.ProcessQuery
) {
    flow<ExtensiveTrainProgress> {
        emit(fetchSpeakProgress(lessonId, query))
    }.catch {
        // Only failures of the fetch reach this handler; an exception thrown inside the collector
        // bypasses catch and propagates out.
        _cleanProgress.postValue(Resource.ErrorState(it))
    }.collect(SpeakProgressCollector(this))
}
