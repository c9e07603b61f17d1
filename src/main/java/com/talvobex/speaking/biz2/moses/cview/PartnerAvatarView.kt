/*
 * Clips its picture to an oval that fills the view's bounds, which is a circle when the view is
 * square. CENTER_CROP scales the picture to cover the bounds, so no empty edge shows inside the
 * oval.
 */
package com.talvobex.speaking.biz2.moses.cview

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView

/**
 * The AI partner's avatar (ItemJobDescBinding, ActivityChatHistoryBinding): an image view whose picture
 * is clipped to a circle; the callers load the partner's image into it.
 */
class PartnerAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        scaleType = ScaleType.CENTER_CROP
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // Reads the size when the outline is built, so the oval follows later resizes.
                outline.setOval(0, 0, view.width, view.height)
            }
        }
        // Without this flag, the outline would only shape shadows and would not clip the drawing.
        clipToOutline = true
    }
}
