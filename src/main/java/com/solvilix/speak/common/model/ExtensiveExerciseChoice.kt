package com.solvilix.speak.common.model

import androidx.annotation.Keep

/**
 * One choice of an exercise question.
 */
@Keep
data class ExtensiveExerciseChoice(
    val id: String = "",
    val content: String = "",
    /** Whether the user chose it in an earlier answer, as the server reports. */
    val isSelected: Boolean = false
)
