package com.solvilix.speak.learning.extensive.model

import com.solvilix.speak.learning.extensive.crosslearning.CrossLearnApi

/**
 * A lesson's cross-learning content: the sentences shown in place of the lesson's own.
 */
class CrossLearnData(val sentences: List<CrossLearnApi.CrossLearningSentence>?)
