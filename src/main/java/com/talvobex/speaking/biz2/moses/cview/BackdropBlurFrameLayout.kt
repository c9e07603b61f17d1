/*
 * On Android 12 and later, with a hardware-accelerated canvas, this layout paints a blurred copy
 * of the siblings drawn beneath it and then draws its own content on top. Below 12 it shows a
 * solid background color instead. draw records the earlier visible siblings into a RenderNode that
 * carries a blur RenderEffect, then draws that node. A pre-draw listener, registered only while
 * attached, invalidates the view every frame so the backdrop follows sibling changes.
 */
package com.talvobex.speaking.biz2.moses.cview

import android.content.Context
import android.graphics.Canvas
import android.graphics.RenderEffect
import android.graphics.RenderNode
import android.graphics.Shader
import android.os.Build
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import app.res2.ColorIds

class BackdropBlurFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    
    /**
     * Fixed at construction; it gates all RenderNode and RenderEffect use, since those APIs need
     * API 31.
     */
    private val blurEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
    
    var blurRadius = 30f
        set(value) {
            field = value
            // The check keeps older devices from touching backdropNode, whose getter requires API
            // 31.
            if (blurEnabled) {
                backdropNode.setRenderEffect(RenderEffect.createBlurEffect(value, value, Shader.TileMode.CLAMP))
                invalidate()
            }
        }
    
    /**
     * Created on first use, reading blurRadius at that moment; later radius changes go through the
     * setter.
     */
    @get:RequiresApi(Build.VERSION_CODES.S)
    private val backdropNode by lazy {
        RenderNode("BackdropBlurFrameLayout").apply {
            setRenderEffect(RenderEffect.createBlurEffect(blurRadius, blurRadius, Shader.TileMode.CLAMP))
        }
    }

    /**
     * Returning true lets the frame continue, and invalidating here keeps this view redrawing on
     * every frame while attached.
     */
    private val preDrawListener = ViewTreeObserver.OnPreDrawListener {
        invalidateIfAttached(this)
        true
    }

    init {
        setWillNotDraw(false)
        if (!blurEnabled) {
            setBackgroundColor(ContextCompat.getColor(context, ColorIds.color_ffffff_21262E))
        }
    }

    @RequiresApi(Build.VERSION_CODES.S)
    private fun drawBackdrop(canvas: Canvas) {
        val parent = parent as? ViewGroup ?: return
        if (width == 0 || height == 0) {
            return
        }

        val backdropWidth = width
        val backdropHeight = height
        backdropNode.setPosition(0, 0, backdropWidth, backdropHeight)
        val recordingCanvas = backdropNode.beginRecording()

        try {
            // Sibling positions are in parent coordinates, so shifting by this view's position
            // aligns them. With this view at x=40 and a sibling at x=50, the sibling lands at 10
            // in the node.
            recordingCanvas.translate(-x, -y)

            // Only children before this one in index order are painted beneath it, so the loop
            // stops at this view.
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                if (child === this) {
                    break
                }
                if (child.visibility != VISIBLE) {
                    continue
                }

                val saveCount = recordingCanvas.save()
                recordingCanvas.translate(child.x, child.y)
                child.draw(recordingCanvas)
                recordingCanvas.restoreToCount(saveCount)
            }
        } finally {
            // In finally so the node never stays in recording state if a child's draw throws.
            backdropNode.endRecording()
        }

        canvas.drawRenderNode(backdropNode)
    }

    private fun invalidateIfAttached(view: BackdropBlurFrameLayout): Boolean {
        if (view.isAttachedToWindow) {
            view.invalidate()
        }
        return true
    }

    override fun draw(canvas: Canvas) {
        // drawRenderNode needs a hardware-accelerated canvas, so software canvases skip the
        // backdrop.
        if (blurEnabled && canvas.isHardwareAccelerated) {
            drawBackdrop(canvas)
        }
        super.draw(canvas)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (blurEnabled) {
            viewTreeObserver.addOnPreDrawListener(preDrawListener)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (blurEnabled) {
            viewTreeObserver.removeOnPreDrawListener(preDrawListener)
        }
    }
}
