/*
 * One overlay is built on the first show and reused for later ones; it holds the url list and
 * current index, and load shows urls[index] in the overlay's image.
 */
package com.solvilix.biz.base.preview

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Shows pictures full screen over the activity; a tap shows the next one, back closes it.
 */
class ImagePreviewer(private val activity: Activity) {

    /**
     * Added to the window's decor view once, then only shown or hidden; it is never removed.
     */
    private var overlay: FrameLayout? = null
    private var urls: List<String> = emptyList()
    private var index = 0

    fun preview(url: String) = show(listOf(url), 0)

    fun show(urls: List<String>, index: Int) {
        if (urls.isEmpty()) return
        this.urls = urls
        // An out-of-range start is clamped: index 5 with 3 urls shows the third, and -1 shows the
        // first.
        this.index = index.coerceIn(0, urls.size - 1)
        val layer = overlay ?: FrameLayout(activity).also { layer ->
            layer.setBackgroundColor(Color.BLACK)
            layer.addView(ImageView(activity).apply { scaleType = ImageView.ScaleType.FIT_CENTER },
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            layer.setOnClickListener {
                // Wraps around: with 3 urls, index 2 goes to 0. It reads this.urls at click time,
                // so a later show's list is used.
                this.index = (this.index + 1) % this.urls.size
                load()
            }
            (activity.window.decorView as ViewGroup).addView(layer,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            overlay = layer
        }
        layer.visibility = View.VISIBLE
        load()
    }

    private fun load() {
        // The picture view is child 0, the only child added when the overlay was built.
        val image = overlay?.getChildAt(0) as? ImageView ?: return
        Glide.with(activity).load(urls[index]).into(image)
    }

    fun isShowing(): Boolean = overlay?.visibility == View.VISIBLE

    /** True where back closed the pictures. */
    fun handleBackPressed(): Boolean {
        if (!isShowing()) return false
        // Hides the overlay; the next show makes it visible again with the new list.
        overlay?.visibility = View.GONE
        return true
    }
}
