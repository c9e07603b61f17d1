/*
 * Carries one scored phoneme with its bayPhoneme, id and unit title.
 */
package com.solvilix.speak.learning.daily.model

import androidx.annotation.Keep

@Keep
data class PronunciationCorrectionPhoneme(
    val phoneme: String,
    val bayPhoneme: String,
    val id: String,
    val score: Int,
    val unitTitle: String
)
