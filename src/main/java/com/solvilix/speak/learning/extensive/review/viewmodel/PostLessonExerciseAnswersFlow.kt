/*
 * Each collect call collects the upstream anew and passes every value downstream, wrapped as a
 * success by the map collector.
 */
package com.solvilix.speak.learning.extensive.review.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import resource.Resource

class PostLessonExerciseAnswersFlow(
    private val upstream: Flow<Any>
) : Flow<Resource.Success<Any>> {

    override suspend fun collect(collector: FlowCollector<Resource.Success<Any>>) {
        upstream.collect(PostLessonExerciseAnswersMapCollector(collector))
    }
}
