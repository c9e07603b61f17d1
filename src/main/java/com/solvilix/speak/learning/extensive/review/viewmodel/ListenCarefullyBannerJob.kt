/*
 * Loads the advertising banner once from the view model's repository and publishes the outcome to
 * the view model's _banner, as either a Success or an ErrorState resource.
 */
package com.solvilix.speak.learning.extensive.review.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import resource.Resource

internal class ListenCarefullyBannerJob(
    private val viewModel: ExtensiveReviewViewModel
) {
    suspend operator fun CoroutineScope.invoke() {
        flow {
            // The flow emits one value; catch turns a failure of getAdvBanner into an ErrorState
            // instead of letting it escape, while exceptions thrown inside collect are not handled
            // by it.
            emit(viewModel.repository.getAdvBanner())
        }.catch { cause ->
            viewModel._banner.postValue(Resource.ErrorState(cause))
        }.collect { advBanner ->
            viewModel._banner.postValue(Resource.Success(advBanner))
        }
    }
}
