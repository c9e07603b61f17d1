/*
 * Receives each emitted user setting and writes it into the view model's _userSetting wrapped as
 * Resource.Success.
 */
package com.solvilix.speak.learning.extensive.review.viewmodel

import com.solvilix.speak.common.model.UserSetting
import kotlinx.coroutines.flow.FlowCollector
import resource.Resource

internal class UserSettingCollector(
  private val viewModel: ExtensiveReviewViewModel
) : FlowCollector<UserSetting> {

  override suspend fun emit(value: UserSetting) {
    emitUserSetting(value)
  }

  suspend fun emitUserSetting(setting: UserSetting) {
    // Each emission overwrites the previous value.
    viewModel._userSetting.value = Resource.Success(setting)
  }

}
