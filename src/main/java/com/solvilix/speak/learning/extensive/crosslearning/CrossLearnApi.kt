package com.solvilix.speak.learning.extensive.crosslearning

import androidx.annotation.Keep

/**
 * The cross-learning service's models.
 */
interface CrossLearnApi {

    @Keep
    data class SynonymData(var lessonId: String = "")

    @Keep
    data class CrossLearningSentence(
        val sequence: Int = 0,
        val content: String? = null,
        val translation: String? = null
    )
}
