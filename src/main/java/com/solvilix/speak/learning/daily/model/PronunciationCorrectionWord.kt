/*
 * Pairs a word and its score with its scored phonemes.
 */
package com.solvilix.speak.learning.daily.model

import androidx.annotation.Keep

@Keep
data class PronunciationCorrectionWord(
    val word: String,
    val score: Int,
    val phonemes: List<PronunciationCorrectionPhoneme>
)
