/*
 * Takes the official-translation button config from a flow and publishes it, wrapped as a success,
 * into the view model's first-button state.
 */
package com.solvilix.speak.learning.extensive.review.viewmodel

import com.solvilix.speak.common.model.ButtonBean
import kotlinx.coroutines.flow.FlowCollector
import resource.Resource

internal class OfficialTranslationButtonCollector(
    private val model: ExtensiveReviewViewModel
) : FlowCollector<ButtonBean> {

    override suspend fun emit(value: ButtonBean) {
        updateButton(value)
    }

    suspend fun updateButton(bean: ButtonBean) {
        // Each emission replaces the previous value, so only the latest config is kept.
        model._firstButton.value =
            Resource.Success(bean)
    }
}
