/*
 * Merges two record lists into a SparseArrayCompat keyed by each record's sequence number.
 */
package com.solvilix.speak.learning.daily

import androidx.collection.SparseArrayCompat
import com.solvilix.speak.common.model.SpeakSentenceRecord

internal object LearningRecordMerger: (List<SpeakSentenceRecord>, List<SpeakSentenceRecord>) -> SparseArrayCompat<SpeakSentenceRecord> {
    override fun invoke(list: List<SpeakSentenceRecord>, other: List<SpeakSentenceRecord>): SparseArrayCompat<SpeakSentenceRecord> {
        val r = SparseArrayCompat<SpeakSentenceRecord>()
        list.forEach {
            r.put(it.sequence, it)
        }
        // The second list is written last, so it wins on duplicate keys: a sequence 3 present in
        // both lists ends up holding the record from other.
        other.forEach {
            r.put(it.sequence, it)
        }
        return r
    }
}
