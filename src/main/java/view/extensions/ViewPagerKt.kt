/*
 * Builds an OnPageChangeListener that forwards each of its three callbacks to an optional lambda,
 * skipping null ones, and registers it on this ViewPager.
 */
package view.extensions

import androidx.viewpager.widget.ViewPager

fun ViewPager.addPageChangeListener(
    onScrolled: ((position: Int, positionOffset: Float,
                  positionOffsetPixels: Int) -> Unit)? = null,
    onSelected: ((position: Int) -> Unit)? = null,
    onScrollStateChanged: ((state: Int) -> Unit)? = null
) =
    object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(
            position: Int, positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            onScrolled?.invoke(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            onSelected?.invoke(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
            onScrollStateChanged?.invoke(state)
        }
    }.apply {
        addOnPageChangeListener(this)
    }
