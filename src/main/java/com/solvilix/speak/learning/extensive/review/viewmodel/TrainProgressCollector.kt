/*
 * Receives each emitted train progress and writes it into the view model's _trainProgress wrapped
 * as Resource.Success.
 */
package com.solvilix.speak.learning.extensive.review.viewmodel

import com.solvilix.speak.common.model.ExtensiveTrainProgress
import kotlinx.coroutines.flow.FlowCollector
import resource.Resource

internal class TrainProgressCollector(
  private val viewModel: ExtensiveReviewViewModel
) : FlowCollector<ExtensiveTrainProgress> {
  
  override suspend fun emit(value: ExtensiveTrainProgress) {
    // Delegates so emitTrainProgress can also be called directly with a value.
    emitTrainProgress(value)
  }
  
  suspend fun emitTrainProgress(progress: ExtensiveTrainProgress) {
    viewModel._trainProgress.value = Resource.Success(progress)
  }
  
}
