/*
 * A mapping function that reduces a page of phonemes to the phoneme list held in its objects
 * field.
 */
package com.solvilix.speak.learning.extensive.review.fragment.speak

import com.solvilix.speak.common.api.KtListenApi
import com.solvilix.speak.common.model.Page

internal object PhonemePageMapper : ((Page<KtListenApi.Phoneme>) -> List<KtListenApi.Phoneme>) {
    override fun invoke(page: Page<KtListenApi.Phoneme>): List<KtListenApi.Phoneme> {
        return page.objects
    }
}
