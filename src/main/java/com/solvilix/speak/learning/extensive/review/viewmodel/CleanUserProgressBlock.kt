/*
 * Fetches one lesson's user train progress and publishes the outcome on _cleanProgress, either as
 * Resource.Success through UserProgressCollector or as Resource.ErrorState.
 */
package com.solvilix.speak.learning.extensive.review.viewmodel

import com.solvilix.speak.common.api.ExtensiveApi
import com.solvilix.speak.common.model.ExtensiveTrainProgress
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import resource.Resource

internal suspend fun ExtensiveReviewViewModel.cleanUserTrainProgress(
    lessonId: String,
    query: ExtensiveApi.ProcessQuery
) {
    flow<ExtensiveTrainProgress> {
        emit(fetchUserProgress(lessonId, query))
    }.catch {
        // The same _cleanProgress field also receives the speaking variant's results and errors.
        _cleanProgress.postValue(Resource.ErrorState(it))
    }.collect(UserProgressCollector(this))
}
