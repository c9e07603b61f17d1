/*
 * A playback control bar that swaps the icon on the tools_media_exo_pause button as ControllerView
 * reports playing or paused. Both callbacks call show(true) on controlContainer, then fetch the
 * button through findCachedView, which keeps each findViewById result in a lazily created map
 * keyed by view id.
 */
package com.solvilix.biz.base.media.video.cview

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.solvilix.biz.base.R
import com.solvilix.biz.base.ktx.getDrawableCompat
import com.solvilix.biz.base.ktx.show
import com.solvilix.tools.media.widget.controller.ControllerView

/**
 *
 * 视频播放器控制UI
 *
 */
class VideoControllerView @JvmOverloads constructor(val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ControllerView(mContext, attrs, defStyleAttr) {

    override fun onPlaying() {
        controlContainer?.show(true)
        // While playing, the button shows the pause icon; onPaused below sets the play icon
        // instead.
        val drawable: Drawable = getDrawableCompat(mContext, R.drawable.biz_tp_base_icon_controller_pause)
        (findCachedView(R.id.tools_media_exo_pause) as ImageView).setImageDrawable(drawable)
    }

    override fun onPaused() {
        controlContainer?.show(true)
        val drawable: Drawable = getDrawableCompat(mContext, R.drawable.biz_tp_base_icon_controller_play)
        (findCachedView(R.id.tools_media_exo_pause) as ImageView).setImageDrawable(drawable)
    }

    private var viewCache: HashMap<Int, View?>? = null

    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        // A cached null counts as a miss, so an id absent from the layout is looked up again on
        // every call, and the non-null cast in the callbacks then throws.
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }

        return view
    }
}
