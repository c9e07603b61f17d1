/*
 * Fills a lesson header from a single Lesson. It writes the sentence and word counts, a speed
 * value, an estimated time and the title. Speed uses the lesson's density when it is nonzero and
 * otherwise falls back to a rate computed from the length.
 */
package com.solvilix.speak.learning.extensive.review.fragment.speak.renderer

import com.solvilix.speak.databinding.ItemSpeakHeaderV2Binding
import com.solvilix.speak.learning.extensive.model.Lesson
import com.solvilix.ui.cview.rv.ext.AdapterItem
import com.solvilix.ui.cview.rv.ext.BindRenderer
import com.solvilix.ui.cview.rv.ext.ItemRenderer
import kotlin.math.roundToInt

class SpeakHeaderRenderer(binding: ItemSpeakHeaderV2Binding) :
    ItemRenderer<ItemSpeakHeaderV2Binding, SpeakHeaderRenderer.Data>(binding) {

    override fun bindItem(data: Data) {
        val lesson = data.lesson
        // Counts are shown as raw integers with no formatting.
        binding.sentenceCount.text = "${lesson.sentencesCount}"
        binding.wordCount.text = "${lesson.wordsCount}"
        lesson.wordsDensity.let {
            if (it == 0) {
                // Zero density falls back to words per minute from the lesson length, e.g. 300
                // words over 180 s gives 300 / 3.0 = 100. A zero length has no rate, so 0 is
                // shown.
                binding.speed.text = if (lesson.lengthSec > 0) {
                    (lesson.wordsCount / (lesson.lengthSec / 60.0F))
                        .roundToInt()
                        .toString()
                } else {
                    "0"
                }
            } else {
                // A nonzero density is shown unchanged, e.g. 120 gives "120".
                binding.speed.text = "$it"
            }
        }
        // The time counts 20 per sentence and divides by 60, rounding to the nearest whole number,
        // e.g. 10 sentences gives 200 / 60 = 3.33, which shows "3". Zero sentences shows "0".
        binding.time.text = (lesson.sentencesCount * 20.0F / 60)
            .roundToInt()
            .toString()
        binding.title.text = lesson.cnTitle
    }

    @BindRenderer(SpeakHeaderRenderer::class)
    data class Data(val lesson: Lesson) : AdapterItem()
}
