/*
 * Holds pronunciation accuracy and fluency scores, a required list of error phrases, and an
 * optional list of low-score words.
 */
package com.solvilix.speak.common.model

import androidx.annotation.Keep
import com.talvobex.speaking.biz.selvodex.speech.ISpeechEngine
import com.solvilix.speak.learning.extensive.review.fragment.speak.model.PronunciationCorrectionWord

@Keep
data class SpeakScoreDetailV2(
    val pronAccuracy: Double,
    val pronFluency: Double,
    val errorWords: List<ISpeechEngine.ErrorPhrase>,
    val lowScoreWords: List<PronunciationCorrectionWord>?,
    @Transient var span: CharSequence? = null,
)
