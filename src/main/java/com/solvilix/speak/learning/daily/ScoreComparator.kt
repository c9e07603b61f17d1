/*
 * Comparator that orders pronunciation words by score, lowest first.
 */
package com.solvilix.speak.learning.daily

import com.solvilix.speak.learning.extensive.review.fragment.speak.model.PronunciationCorrectionWord
import java.util.Comparator

internal class ScoreComparator<T> : Comparator<PronunciationCorrectionWord?> {
    override fun compare(lhs: PronunciationCorrectionWord?, rhs: PronunciationCorrectionWord?): Int {
        // The !! on both arguments throws NullPointerException if a null word is compared.
        return compareValues(lhs!!.score, rhs!!.score)
    }
}
