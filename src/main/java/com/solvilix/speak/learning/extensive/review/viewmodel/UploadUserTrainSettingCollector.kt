/*
 * Publishes each saved user setting as a success in the view model's uploaded-setting state; each
 * emission replaces the previous value.
 */
package com.solvilix.speak.learning.extensive.review.viewmodel

import com.solvilix.speak.common.model.UserSetting
import kotlinx.coroutines.flow.FlowCollector
import resource.Resource

internal class UploadUserTrainSettingCollector(
    private val viewModel: ExtensiveReviewViewModel
) : FlowCollector<UserSetting> {
    override suspend fun emit(value: UserSetting) {
        viewModel._uploadedSetting.value = Resource.Success(value)
    }
}
