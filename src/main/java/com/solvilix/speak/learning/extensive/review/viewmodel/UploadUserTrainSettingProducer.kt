/*
 * Saves the given user setting through the repository and emits the returned setting once. If the
 * call throws, nothing is emitted and the exception propagates.
 */
package com.solvilix.speak.learning.extensive.review.viewmodel

import com.solvilix.speak.common.model.UserSetting
import kotlinx.coroutines.flow.FlowCollector

internal class UploadUserTrainSettingProducer(
    private val viewModel: ExtensiveReviewViewModel,
    private val userSetting: UserSetting
) {

    suspend operator fun invoke(collector: FlowCollector<UserSetting>) {
        val response = viewModel.repository.saveUserSetting(userSetting)
        collector.emit(response)
    }
}
