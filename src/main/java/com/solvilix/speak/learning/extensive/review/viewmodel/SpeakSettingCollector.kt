/*
 * Receives each emitted speak user setting and writes it into the view model's _speakUserSetting
 * wrapped as Resource.Success.
 */
package com.solvilix.speak.learning.extensive.review.viewmodel

import com.solvilix.speak.common.model.SpeakUserSetting
import kotlinx.coroutines.flow.FlowCollector
import resource.Resource

internal class SpeakSettingCollector(
  private val viewModel: ExtensiveReviewViewModel
) : FlowCollector<SpeakUserSetting> {
  
  override suspend fun emit(value: SpeakUserSetting) {
    emitSpeakSetting(value)
  }
  
  suspend fun emitSpeakSetting(setting: SpeakUserSetting) {
    // Replaces the previous value; only success states are ever written here.
    viewModel._speakUserSetting.value = Resource.Success(setting)
  }
  
}
