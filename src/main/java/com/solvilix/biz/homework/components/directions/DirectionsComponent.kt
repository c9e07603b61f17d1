/*
 * Shows a homework's directions text with word lookup above a column of pictures that Glide loads,
 * and forwards taps to handlers held in a Listener. The handlers start as no-ops, so taps before
 * setListener do nothing. Each bind replaces the text and rebuilds the whole picture column.
 */
package com.solvilix.biz.homework.components.directions

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.solvilix.bay.biz.wordsearching.WordSearchingView
import com.solvilix.biz.homework.R
import com.solvilix.biz.homework.components.componentView

/** What a homework asks: its text (a word in it is looked up) and its pictures (a tap opens one). */
data class VModelDirections(val text: String, val imageUrls: List<String>)

class DirectionsComponent(activity: Activity, parent: ViewGroup, append: Boolean = true) {

    /**
     * Holds two handlers. Both word setters write wordSelected and both image setters write
     * imageClick, so whichever setter of a pair runs last wins.
     */
    class Listener {
        internal var wordSelected: (WordSearchingView, String) -> Unit = { _, _ -> }
        internal var imageClick: (View, List<String>, Int) -> Unit = { _, _, _ -> }

        fun setOnPlayClick(block: (WordSearchingView, String) -> Unit) { wordSelected = block }
        fun onWordSelected(block: (WordSearchingView, String) -> Unit) { wordSelected = block }
        /**
         * Drops the tapped view and passes the full url list with the tapped index.
         */
        fun setOnStopClick(block: (List<String>, Int) -> Unit) { imageClick = { _, urls, index -> block(urls, index) } }
        /**
         * Passes only the tapped picture's url: with urls [a, b] and index 1 the block gets b.
         */
        fun onImageClick(block: (View, String) -> Unit) { imageClick = { view, urls, index -> block(view, urls[index]) } }
    }

    private val view = componentView(activity, parent, append, R.layout.biz_homework_component_directions, R.id.homework_directions_root)
    private val textView: WordSearchingView = view.findViewById(R.id.homework_directions_text)!!
    private val images: LinearLayout = view.findViewById(R.id.homework_directions_images)!!
    private val listener = Listener()
    private val glide = Glide.with(activity)

    init {
        textView.setWordClickable(true)
        // The handler is read at tap time, so a listener set after construction still receives
        // taps.
        textView.setOnWordClickListener { _, word -> listener.wordSelected(textView, word) }
    }

    fun setListener(block: Listener.() -> Unit) = listener.block()

    fun setEventListener(block: Listener.() -> Unit) = listener.block()

    fun bind(model: VModelDirections) {
        textView.setContent(model.text)
        // Clearing first stops pictures from an earlier bind from piling up.
        images.removeAllViews()
        model.imageUrls.forEachIndexed { index, url ->
            val image = ImageView(images.context)
            image.adjustViewBounds = true
            // Each picture keeps its own index, so a tap reports that picture's position in
            // model.imageUrls.
            image.setOnClickListener { listener.imageClick(it, model.imageUrls, index) }
            // Each picture is full width with wrap-content height, and adjustViewBounds lets the
            // height follow the picture's aspect ratio.
            images.addView(image, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            glide.load(url).into(image)
        }
    }

    fun setData(model: VModelDirections) = bind(model)

    fun render(model: VModelDirections) = bind(model)
}
