/*
 * Returns the repository's train progress for the lesson and query, the same call
 * fetchUserProgress makes.
 */
package com.solvilix.speak.learning.extensive.review.viewmodel

import com.solvilix.speak.common.api.ExtensiveApi

internal suspend fun ExtensiveReviewViewModel.fetchSpeakProgress(
    lessonId: String,
    query: ExtensiveApi.ProcessQuery
) = repository.fetchTrainProgressWithQuery(lessonId, query)
