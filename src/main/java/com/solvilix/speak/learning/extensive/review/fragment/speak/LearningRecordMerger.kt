/*
 * Merges local and server sentence records into one map keyed by sentence sequence.
 */
package com.solvilix.speak.learning.extensive.review.fragment.speak

import androidx.collection.SparseArrayCompat
import com.solvilix.speak.common.model.SpeakSentenceRecord

// Records from the second list replace those from the first list with the same sequence.
internal object LearningRecordMerger : ((List<SpeakSentenceRecord>?, List<SpeakSentenceRecord>?) ->
SparseArrayCompat<SpeakSentenceRecord>) {

    override fun invoke(
        records: List<SpeakSentenceRecord>?,
        serverRecords: List<SpeakSentenceRecord>?
    ): SparseArrayCompat<SpeakSentenceRecord> {
        val recordMap = SparseArrayCompat<SpeakSentenceRecord>()
        // Both lists must be non-null, or the assertion throws. Within one list a later duplicate
        // sequence overwrites an earlier one. Example: local sequences 1, 2, 2 and server sequence
        // 2 leave the local record at 1 and the server record at 2.
        records!!.forEach {
            recordMap.put(it.sequence, it)
        }
        serverRecords!!.forEach {
            recordMap.put(it.sequence, it)
        }
        return recordMap
    }
}
