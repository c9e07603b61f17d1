package com.solvilix.speak.learning.extensive.crosslearning

import androidx.annotation.Keep
import vocab.VocabExplanationReference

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
        val translation: String? = null,
        val vocabs: List<CrossLearningVocab> = emptyList(),
        val start: String? = null,
        val end: String? = null
    ) {
        /** The explanations bound to this sentence after loading, not part of the answer. */
        @Transient
        var vocabExplanationReference: VocabExplanationReference? = null
    }

    /**
     * A word of a cross-learning sentence; sources are the word lists it comes from (1 today's
     * words, 2 new words, 7 wordbook ...).
     */
    @Keep
    data class CrossLearningVocab(
        val vocabId: String = "",
        val word: String = "",
        val startCharIndex: Int = 0,
        val sources: List<Int> = emptyList(),
        val endCharIndex: Int = 0
    )

    /** The user's cross-learning state: 1 hidden, 2 in use, 3 not tried, 4 expired, 5 trial, 6 trial ended. */
    @Keep
    data class CrossLearningStatus(val status: Int = 0)

    @Keep
    data class CrossLearningRecommendType(val recommendType: Int = 0, val title: String? = null)

    @Keep
    data class CrossLearningRecommendTypes(val objects: List<CrossLearningRecommendType> = emptyList())
}
