/*
 * A full-screen dialog whose ViewPager builds one ImageView per image only when the pager asks,
 * and removes it when the page is dropped. Each image loads through the config's loader. The
 * indicator sits over the pager at the bottom centre and is refreshed on each page change.
 * show(fade) can set a window animation before showing.
 */
package com.solvilix.biz.wg.base.imageviewer.viewer.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.imagepreview.ImagePreviewConfig

/**
 * Full-screen pager over the configured images on a black ground; a tap on an image closes it,
 * and the indicator ("2/5") shows when the config asks for it.
 */
class ImageViewerDialog<T>(
    context: Context,
    private val config: ImagePreviewConfig<T>,
) : Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {

    private val indicator = TextView(context).apply {
        setTextColor(Color.WHITE)
        textSize = 16f
    }

    init {
        val pager = ViewPager(context)
        pager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = config.images.size

            // Each page object is its ImageView, so identity is the whole match.
            override fun isViewFromObject(view: View, any: Any): Boolean = view === any

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = ImageView(container.context)
                image.scaleType = ImageView.ScaleType.FIT_CENTER
                // When the config has an imageView with a drawable, that drawable shows on every
                // page until the loader sets the real image.
                config.imageView?.drawable?.let { image.setImageDrawable(it) }
                config.loader.loadImage(image, config.images[position])
                image.setOnClickListener { dismiss() }
                container.addView(image)
                return image
            }

            override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
                container.removeView(any as View)
            }
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = showIndicator(position)
        })
        val root = FrameLayout(context)
        root.addView(pager)
        root.addView(indicator, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
        ).apply { bottomMargin = 48 })
        setContentView(root)
        window?.setBackgroundDrawable(ColorDrawable(Color.BLACK))
        // ViewPager fires no onPageSelected for the first page, so the first label is set here.
        // For example, five images give 1/5.
        showIndicator(0)
    }

    private fun showIndicator(position: Int) {
        // With showIndicator false the text is still updated but stays hidden.
        indicator.visibility = if (config.showIndicator) View.VISIBLE else View.GONE
        indicator.text = "${position + 1}/${config.images.size}"
    }

    fun show(fade: Boolean) {
        if (fade) {
            // Only the fade path changes the window animation; otherwise the dialog's default
            // animation stays.
            window?.setWindowAnimations(android.R.style.Animation_Toast)
        }
        show()
    }
}
