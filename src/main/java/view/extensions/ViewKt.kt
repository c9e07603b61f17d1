/*
 * Kotlin extensions for visibility, size, margins, fades and visible rectangles. The size and
 * margin setters write the existing layoutParams and assign them back so the view lays out again;
 * the rectangle helpers accept a null receiver and then return an all-zero Rect.
 */
package view.extensions

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

fun View.show() {
    visibility = View.VISIBLE
}

/**
 * GONE frees the view's layout space, while invisible keeps it.
 */
fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * Reassigning layoutParams makes the view request a new layout; changing the fields alone would
 * not.
 */
fun View.setSize(w: Int, h: Int) {
    // Reads the current layoutParams, so the view must already have them, for example from
    // inflation or its parent.
    layoutParams.width = w
    layoutParams.height = h
    layoutParams = layoutParams
}

/**
 * Null arguments keep the current margin. Views whose params are not MarginLayoutParams are left
 * unchanged.
 */
fun View.setMargins(start: Int? = null, top: Int? = null, end: Int? = null, bottom: Int? = null) {
    if (layoutParams is ViewGroup.MarginLayoutParams) {
        (layoutParams as ViewGroup.MarginLayoutParams).apply {
            marginStart = start ?: marginStart
            topMargin = top ?: topMargin
            marginEnd = end ?: marginEnd
            bottomMargin = bottom ?: bottomMargin
        }
        // Assigned back for the same reason as in setSize, so the new margins are laid out.
        layoutParams = (layoutParams as ViewGroup.MarginLayoutParams)
    }
}

/**
 * A null view counts as not visible.
 */
val View?.isVisible: Boolean
    get() = (this != null && visibility == View.VISIBLE)

/**
 * A null from or to means 0, so animateAlpha(null, null, d) leaves the view transparent. Any
 * running animation is cleared first.
 */
fun View.animateAlpha(from: Float?, to: Float?, duration: Long) {
    this.alpha = from ?: 0F
    clearAnimation()
    // Example: animateAlpha(0.2F, null, 300) jumps to 0.2 and fades to 0 over 300 ms.
    animate().alpha(to ?: 0F).setDuration(duration).start()
}

/**
 * 在全局坐标系中的可见区域，可见区域会被父布局剪裁掉；
 * 和getLocal相反
 */
fun View?.globalVisibleRect() =
        Rect().apply {
            // On a null view the result is an empty Rect of all zeros.
            this@globalVisibleRect?.getGlobalVisibleRect(this)
        }

/**
 * 点击测试区域，相对于父布局坐标系；
 */
fun View?.hitRect() =
        Rect().apply {
            this@hitRect?.getHitRect(this)
        }

fun View.resetLayout() {
    // Zeros are passed explicitly because null would keep the current margins.
    setMargins(0, 0, 0, 0)
    // -1 is MATCH_PARENT, so the view fills its parent with no margins.
    setSize(-1, -1)
}

/**
 * 获取当前view的坐标系内可见区域，这里可视区域不是相对于屏幕。
 */
fun View?.localVisibleRect() =
        Rect().apply {
            this@localVisibleRect?.getLocalVisibleRect(this)
        }

/**
 * 测量自己是否被剪裁了；
 */
val View?.isClipped: Boolean
    get() = this != null && this.localVisibleRect() != Rect(0, 0, width, height)
