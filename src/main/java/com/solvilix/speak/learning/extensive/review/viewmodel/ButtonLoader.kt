/*
 * Asks the view model's repository for the LISTEN_DO_EXERCISE button configuration and returns the
 * result.
 */
package com.solvilix.speak.learning.extensive.review.viewmodel

import com.solvilix.speak.common.api.KtListenApi

internal suspend fun ExtensiveReviewViewModel.loadDoExerciseButton() =
    repository.getButtonConfig(KtListenApi.ButtonType.LISTEN_DO_EXERCISE)
