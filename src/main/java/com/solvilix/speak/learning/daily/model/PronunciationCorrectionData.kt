/*
 * Holds a scored pronunciation result: overall score, accuracy, fluency, per-word breakdown and
 * VIP flag.
 */
package com.solvilix.speak.learning.daily.model

import androidx.annotation.Keep

@Keep
data class PronunciationCorrectionData(
    val score: Int,
    val pronAccuracy: Double,
    val pronFluency: Double,
    val words: List<PronunciationCorrectionWord>,
    val isVip: Boolean
)
