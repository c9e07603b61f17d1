package com.solvilix.speak.common.model

import androidx.annotation.Keep

/**
 * One exercise question; type 1 is a single choice.
 */
@Keep
data class ExtensiveExerciseQuestion(
    val id: String = "",
    val number: Int = 0,
    val subject: String = "",
    val type: Int = 0,
    val analysis: String = "",
    val isAnalysisTriable: Boolean = false,
    val choices: List<ExtensiveExerciseChoice> = emptyList()
)
