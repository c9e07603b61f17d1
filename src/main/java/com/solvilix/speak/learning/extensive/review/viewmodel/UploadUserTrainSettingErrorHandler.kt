/*
 * Records a failure from the setting upload by setting the view model's uploaded-setting state to
 * an error that holds the thrown exception.
 */
package com.solvilix.speak.learning.extensive.review.viewmodel

import com.solvilix.speak.common.model.UserSetting
import kotlinx.coroutines.flow.FlowCollector
import resource.Resource

internal class UploadUserTrainSettingErrorHandler(
    private val viewModel: ExtensiveReviewViewModel
) {
    suspend operator fun invoke(
        collector: FlowCollector<UserSetting>,
        e: Throwable
    ) {
        viewModel._uploadedSetting.value = Resource.ErrorState(e)
    }
}
