/*
 * Adapts the view model to a flow collector: each button value a flow emits is posted on the view
 * model's _thirdButton wrapped in Resource.Success.
 */
package com.solvilix.speak.learning.extensive.review.viewmodel

import com.solvilix.speak.common.model.ButtonBean
import kotlinx.coroutines.flow.FlowCollector
import resource.Resource

internal class ButtonCollector(
    private val viewModel: ExtensiveReviewViewModel
) : FlowCollector<ButtonBean> {

    override suspend fun emit(value: ButtonBean) {
        viewModel.postButton(value)
    }

    private fun ExtensiveReviewViewModel.postButton(
        bean: ButtonBean
    ) = _thirdButton.postValue(Resource.Success(bean))
}
