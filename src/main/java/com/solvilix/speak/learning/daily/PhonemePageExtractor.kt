/*
 * Mapping function that unwraps a Page of phonemes and returns its objects list.
 */
package com.solvilix.speak.learning.daily

import com.solvilix.speak.common.api.KtListenApi.Phoneme
import com.solvilix.speak.common.model.Page

internal object PhonemePageExtractor : (Page<Phoneme>) -> List<Phoneme> {
    override fun invoke(page: Page<Phoneme>): List<Phoneme> {
        return page.objects
    }
}
