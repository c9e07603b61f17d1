/*
 * Binds the header row of the phoneme review list: a highlighted title, an optional note, a video
 * view sized to the video's aspect ratio, and a playback view. Video handling and taps are passed
 * to a PhonemeHeaderListener stored in each Data item. Data exposes width, height, pixel ratio and
 * playback as mutable fields. bindItem reads them on each bind, so the sizing and the playback
 * view only change when the row is bound again.
 */
package com.solvilix.speak.learning.extensive.review.fragment.speak.phonme

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import com.solvilix.speak.common.api.ExtensiveApi
import com.solvilix.speak.databinding.ItemPhonemeHeaderBinding
import com.solvilix.tools.media.widget.video.VideoView
import com.solvilix.ui.cview.rv.ext.AdapterItem
import com.solvilix.ui.cview.rv.ext.BindRenderer
import com.solvilix.ui.cview.rv.ext.ItemRenderer

class PhonemeHeaderRenderer(binding: ItemPhonemeHeaderBinding) :
    ItemRenderer<ItemPhonemeHeaderBinding, PhonemeHeaderRenderer.Data>(binding) {
    override fun bindItem(data: Data) {
        binding.noteTip.text = data.title
        // An empty or null note hides the note view entirely instead of leaving a blank line.
        if (TextUtils.isEmpty(data.phoneme.noteContent)) {
            binding.noteContent.visibility = View.GONE
        } else {
            binding.noteContent.visibility = View.VISIBLE
            binding.noteContent.text = data.phoneme.noteContent
        }
        // A width of 0 is the default, meaning the video size is not known yet, so resizing and
        // zoom setup are skipped. It also avoids dividing by zero below.
        if (data.width != 0) {
            val measuredWidth: Int = binding.videoView.measuredWidth
            // The height keeps the video's ratio at the view's current width. For example, a view
            // 1080 px wide and a 640x360 video give 1080 / 640 * 360 = 607.5, which is truncated
            // to 607.
            val measuredHeight = (measuredWidth * 1f / data.width * data.height).toInt()
            // If the view has not been measured yet, its width is 0 and the height comes out 0, so
            // the layout is left alone.
            if (measuredHeight > 0) {
                // Layout params are only reassigned when the height actually differs, which avoids
                // an extra layout request on every bind.
                if (binding.videoView.measuredHeight != measuredHeight) {
                    val params = binding.videoView.layoutParams
                    params.height = measuredHeight
                    binding.videoView.layoutParams = params
                }
            }
            binding.videoView.setZoomMode(data.width, data.height, data.pixelWidthHeightRatio)
        }
        // Runs on every bind, so the listener must handle being given the same video view again
        // for a reused row.
        data.listener.bindVideo(data, binding.videoView)
        // The playback view is visible only while data.playback is false.
        binding.playback.visibility = if (data.playback) View.GONE else View.VISIBLE
        binding.videoView.setOnClickListener {
            data.listener.onPhonemeClick(data)
        }
    }

    /**
     * Mutable fields default to 0 or false, which leaves the video unsized and the playback view
     * visible until they are set.
     */
    @BindRenderer(PhonemeHeaderRenderer::class)
    data class Data(
        val phoneme: ExtensiveApi.PhonemeReview,
        var width: Int = 0,
        var height: Int = 0,
        var pixelWidthHeightRatio: Float = 0f,
        var playback: Boolean = false,
        val listener: PhonemeHeaderListener
    ) : AdapterItem() {
        // Highlights the phonetic symbol between the slashes
        val title: CharSequence = SpannableString(phoneme.phoneme + "发音要点").also {
            // For the phoneme "/æ/", startIndex is 1 and lastIndex is 2, so only "æ" is coloured.
            // With a single slash, startIndex is one past lastIndex, so no span is set.
            if (phoneme.phoneme.contains('/')) {
                val startIndex = phoneme.phoneme.indexOf('/') + 1
                val lastIndex = phoneme.phoneme.lastIndexOf('/')
                if (startIndex != lastIndex && startIndex < lastIndex) {
                    it.setSpan(
                        ForegroundColorSpan(0xFF14CCA7.toInt()),
                        startIndex,
                        lastIndex,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
    }

    /**
     * bindVideo is called on each bind of a header row, and onPhonemeClick is called when its
     * video view is tapped.
     */
    interface PhonemeHeaderListener {
        fun bindVideo(data: Data, videoView: VideoView)
        fun onPhonemeClick(data: Data)
    }
}
