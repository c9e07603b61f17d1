package com.solvilix.speak.learning.daily

import androidx.collection.i_2
import com.solvilix.speak.common.model.SpeakSentenceRecord

/**
 * Records are keyed by sequence, and other is written after list, so on a duplicate sequence the
 * entry from other wins.
 */
internal object LearningRecordMerger: (List<SpeakSentenceRecord>, List<SpeakSentenceRecord>) -> i_2<SpeakSentenceRecord> {
    override fun invoke(list: List<SpeakSentenceRecord>, other: List<SpeakSentenceRecord>): i_2<SpeakSentenceRecord> {
        val r = i_2<SpeakSentenceRecord>()
        list.forEach {
            r.l(it.sequence, it)
        }
        other.forEach {
            r.l(it.sequence, it)
        }
        return r
    }
}
