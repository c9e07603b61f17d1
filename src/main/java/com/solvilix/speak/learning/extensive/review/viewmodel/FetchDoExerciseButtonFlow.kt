/*
 * Loads the do-exercise button once and hands it to ButtonCollector, which posts it on
 * _thirdButton as Resource.Success.
 */
package com.solvilix.speak.learning.extensive.review.viewmodel

import com.solvilix.speak.common.model.ButtonBean
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

internal suspend fun ExtensiveReviewViewModel.fetchDoExerciseButton() {
    flow<ButtonBean> {
        emit(loadDoExerciseButton())
    }.catch {
        // Failures are ignored; no button is posted.
    }.collect(ButtonCollector(this))
}
