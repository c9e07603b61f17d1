/*
 * Loads the user setting once and stores it via UserSettingCollector; failures leave state
 * unchanged.
 */
package com.solvilix.speak.learning.extensive.review.viewmodel

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

internal suspend fun ExtensiveReviewViewModel.fetchUserTrainSetting() {
  flow {
    emit(repository.fetchUserSetting())
  }.catch {
      // do nothing
  }.collect(UserSettingCollector(this))
}
