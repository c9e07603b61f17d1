/*
 * Loads the speak user setting once and stores it via SpeakSettingCollector; failures leave state
 * unchanged.
 */
package com.solvilix.speak.learning.extensive.review.viewmodel

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

internal suspend fun ExtensiveReviewViewModel.fetchSpeakUserTrainSetting() {
  flow {
    emit(repository.getSpeakUserSetting())
  }.catch {
      // do nothing
  }.collect(SpeakSettingCollector(this))
}
