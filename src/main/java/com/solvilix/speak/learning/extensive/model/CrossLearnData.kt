package com.solvilix.speak.learning.extensive.model

import com.solvilix.speak.learning.extensive.crosslearning.CrossLearnApi

/**
 * A lesson's cross-learning content: the sentences shown in place of the lesson's own, the
 * recommend types on offer and the user's cross-learning state.
 */
class CrossLearnData(
    val recommendTypes: CrossLearnApi.CrossLearningRecommendTypes,
    val sentences: List<CrossLearnApi.CrossLearningSentence>,
    val state: CrossLearnApi.CrossLearningStatus
)
