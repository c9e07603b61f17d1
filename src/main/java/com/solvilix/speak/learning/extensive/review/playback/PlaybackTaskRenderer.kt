/*
 * Renders one playback task row in a list from a Task item that holds the lesson, a finished flag
 * and playback state. bindItem redraws the whole row, and only a focused row shows the playback
 * control, its play state and its progress, with the highlight title color. bindWithPayloads lets
 * a caller refresh only the progress while leaving the rest of the row as it was.
 */
package com.solvilix.speak.learning.extensive.review.playback

import android.view.View
import androidx.core.content.ContextCompat
import com.solvilix.speak.R
import com.solvilix.speak.common.model.UserLessonSlim
import com.solvilix.speak.databinding.ItemPlaybackTaskBinding
import com.solvilix.ui.cview.rv.ext.AdapterItem
import com.solvilix.ui.cview.rv.ext.BindRenderer
import com.solvilix.ui.cview.rv.ext.ItemRenderer

class PlaybackTaskRenderer(binding: ItemPlaybackTaskBinding) :
    ItemRenderer<ItemPlaybackTaskBinding, PlaybackTaskRenderer.Task>(binding) {

    override fun bindItem(item: Task) {
        // INVISIBLE rather than GONE keeps the mark's space in the layout, so titles line up
        // whether a task is finished or not.
        binding.finished.visibility = if (item.finished) View.VISIBLE else View.INVISIBLE
        if (item.focus) {
            binding.playback.visibility = View.VISIBLE
            binding.playback.setPlaybackState(item.isPlaying)
            binding.playback.setProgress(item.progress, item.duration)
            binding.title.text = item.lesson.title
            binding.title.setTextColor(
                ContextCompat.getColor(
                    binding.root.context,
                    R.color.color_00C395_00A881
                )
            )
        } else {
            // An unfocused row hides the control but keeps its space, so the row height and title
            // position match those of a focused row.
            binding.playback.visibility = View.INVISIBLE
            binding.title.text = item.lesson.title
            binding.title.setTextColor(
                ContextCompat.getColor(
                    binding.root.context,
                    R.color.color_525F66_CCD2D2D2
                )
            )
        }
    }

    /**
     * Any non-empty payload, whatever it holds, takes the progress-only path, so the title, color,
     * finished mark and play state are not redrawn; a null or empty list goes to the base class
     * handling.
     */
    override fun bindWithPayloads(item: Task, payloads: List<Any>?) {
        // A payload only signals a progress change, so just the playback view is refreshed
        if (!payloads.isNullOrEmpty()) {
            binding.playback.setProgress(item.progress, item.duration)
        } else {
            super.bindWithPayloads(item, payloads)
        }
    }

    /**
     * With the defaults, a new Task starts unfocused and not playing, at progress 0 of a duration
     * of 100.
     */
    @BindRenderer(PlaybackTaskRenderer::class)
    data class Task(
        val lesson: UserLessonSlim,
        var finished: Boolean,
        var duration: Int = 100,
        var progress: Int = 0,
        var focus: Boolean = false,
        var isPlaying: Boolean = false
    ) :
        AdapterItem()
}
