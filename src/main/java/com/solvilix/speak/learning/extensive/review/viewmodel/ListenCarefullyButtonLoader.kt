/*
 * Asks the view model's repository for the listen-carefully button config and emits it once into
 * the given collector.
 */
package com.solvilix.speak.learning.extensive.review.viewmodel

import com.solvilix.speak.common.api.KtListenApi
import com.solvilix.speak.common.model.ButtonBean
import kotlinx.coroutines.flow.FlowCollector

internal object ListenCarefullyButtonLoader {

    suspend fun load(
        model: ExtensiveReviewViewModel,
        collector: FlowCollector<ButtonBean>
    ) {
        // If the repository throws, the exception leaves load and goes to the calling flow.
        collector.emit(
            model.repository.getButtonConfig(KtListenApi.ButtonType.LISTEN_CAREFULLY)
        )
    }
}
