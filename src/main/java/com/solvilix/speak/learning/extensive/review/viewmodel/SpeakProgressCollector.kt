/*
 * Adapts the view model to a collector of train progress: each emitted value is posted on
 * _cleanProgress wrapped in Resource.Success.
 */
package com.solvilix.speak.learning.extensive.review.viewmodel

import com.solvilix.speak.common.model.ExtensiveTrainProgress
import kotlinx.coroutines.flow.FlowCollector
import resource.Resource

internal class SpeakProgressCollector(
    private val viewModel: ExtensiveReviewViewModel
) : FlowCollector<ExtensiveTrainProgress> {

    override suspend fun emit(value: ExtensiveTrainProgress) {
        viewModel.postProgress(value)
    }

    /**
     * Written as an extension, so _cleanProgress is reached through the view model receiver.
     */
    private fun ExtensiveReviewViewModel.postProgress(
        progress: ExtensiveTrainProgress
    ) = _cleanProgress.postValue(Resource.Success(progress))
}
