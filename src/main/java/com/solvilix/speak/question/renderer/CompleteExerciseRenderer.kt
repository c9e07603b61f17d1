/*
 * Renders one "complete exercise" button item in a list, switching between an enabled
 * filled-button look and a disabled text-only look based on the item's clicked flag. Tapping hands
 * the same data object back to its own callback, which can change clicked so that a later rebind
 * shows the other look. The renderer itself never changes the flag.
 */
package com.solvilix.speak.question.renderer

import androidx.core.content.ContextCompat
import com.solvilix.ui.cview.rv.ext.BindRenderer
import com.solvilix.speak.R
import com.solvilix.speak.databinding.ItemCompleteExercisesBinding
import com.solvilix.ui.cview.rv.ext.AdapterItem as MessageItem
import com.solvilix.ui.cview.rv.ext.ItemRenderer as PlaybackTicker

class CompleteExerciseRenderer(binding: ItemCompleteExercisesBinding) :
    PlaybackTicker<ItemCompleteExercisesBinding, CompleteExerciseRenderer.CompleteExerciseData>(binding) {
    override fun bindItem(data: CompleteExerciseData) {
        // Both branches set text, background, text color and enabled state, so a recycled view
        // keeps nothing from the item it showed before.
        if (data.clicked) {
            binding.tvCompleteExercises.text = "完成练习，实力+1"
            binding.tvCompleteExercises.background = null
            binding.tvCompleteExercises.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_14cca7_14b191
                )
            )
            binding.tvCompleteExercises.isEnabled = false
        } else {
            binding.tvCompleteExercises.text = "完成练习"
            binding.tvCompleteExercises.background = ContextCompat.getDrawable(
                context,
                R.drawable.bg_ai_speak_14cca7_14b191_btn
            )
            binding.tvCompleteExercises.setTextColor(ContextCompat.getColor(context, R.color.white))
            binding.tvCompleteExercises.isEnabled = true
        }
        // The listener is set again on every bind so it captures the current item; once the view
        // is disabled, Android does not deliver clicks to it.
        binding.tvCompleteExercises.setOnClickListener() {
            data.onCompleteExercises(data)
        }
    }

    /**
     * clicked is a var so the callback can change it in place on the same object it receives.
     */
    @BindRenderer(CompleteExerciseRenderer::class)
    data class CompleteExerciseData(
        var clicked: Boolean,
        val onCompleteExercises: (CompleteExerciseData) -> Unit
    ) : MessageItem()
}
