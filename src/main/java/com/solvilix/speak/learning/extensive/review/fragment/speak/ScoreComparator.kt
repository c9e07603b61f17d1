/*
 * Orders pronunciation correction words by ascending score. If the score type allows null,
 * compareValues sorts null scores first.
 */
package com.solvilix.speak.learning.extensive.review.fragment.speak

import com.solvilix.speak.learning.extensive.review.fragment.speak.model.PronunciationCorrectionWord

class ScoreComparator : Comparator<PronunciationCorrectionWord> {
    override fun compare(
        o1: PronunciationCorrectionWord,
        o2: PronunciationCorrectionWord
    ): Int {
        return compareValues(
            o1.score, o2.score
        )
    }
}
