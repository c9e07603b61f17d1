package com.solvilix.speak.common.model

import androidx.annotation.Keep

/**
 * A lesson's exercise questions.
 */
@Keep
data class ExtensiveExerciseQuestions(
    val objects: List<ExtensiveExerciseQuestion>? = null,
    val isTrending: Boolean = false,
    // whether the questions' text is shown (a trending lesson's always is)
    val subjectVisible: Boolean = false
)
