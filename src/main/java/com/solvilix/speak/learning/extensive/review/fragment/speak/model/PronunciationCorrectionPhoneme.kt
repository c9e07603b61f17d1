/*
 * Describes one scored phoneme inside a word: two phoneme strings, an id, a score and a unit
 * title.
 */
package com.solvilix.speak.learning.extensive.review.fragment.speak.model

import androidx.annotation.Keep

@Keep
data class PronunciationCorrectionPhoneme(
    val phoneme: String,
    val bayPhoneme: String,
    val id: String,
    val score: Int,
    val unitTitle: String
)
