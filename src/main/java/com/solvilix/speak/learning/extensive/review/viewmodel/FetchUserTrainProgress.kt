/*
 * Loads train progress for lessonId once and stores it via TrainProgressCollector; failures leave
 * state unchanged.
 */
package com.solvilix.speak.learning.extensive.review.viewmodel

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

internal suspend fun ExtensiveReviewViewModel.fetchUserTrainProgress(lessonId: String) {
  flow {
    emit(repository.fetchTrainProgress(lessonId))
  }.catch {
      // do nothing
  }.collect(TrainProgressCollector(this))
}
