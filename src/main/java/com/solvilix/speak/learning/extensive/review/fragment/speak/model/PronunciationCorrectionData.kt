/*
 * Holds one pronunciation result: an overall score, accuracy and fluency values, the per-word
 * breakdown and two flags.
 */
package com.solvilix.speak.learning.extensive.review.fragment.speak.model

import androidx.annotation.Keep

@Keep
data class PronunciationCorrectionData(
    val score: Int,
    val pronAccuracy: Double,
    val pronFluency: Double,
    val words: List<PronunciationCorrectionWord>,
    val isVip: Boolean,
    val isOral: Boolean
)
