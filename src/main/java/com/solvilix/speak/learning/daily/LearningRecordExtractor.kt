/*
 * Mapping function that unwraps a Page of sentence records and returns its objects list unchanged.
 */
package com.solvilix.speak.learning.daily

import com.solvilix.speak.common.model.Page
import com.solvilix.speak.common.model.SpeakSentenceRecord

internal object LearningRecordExtractor: (Page<SpeakSentenceRecord>) -> List<SpeakSentenceRecord> {
    override fun invoke(page: Page<SpeakSentenceRecord>): List<SpeakSentenceRecord> {
        return page.objects
    }
}
