/*
 * Shows a lesson's cover, title and duration in a playback bar, and slides the bar vertically with
 * one reused ObjectAnimator. Callers bind a lesson, then push playing state and progress into the
 * inner PlaybackView. setExpanded moves the bar down by its height plus a margin, or back to zero.
 * Clicks on the close button, the playback view or the bar itself go to one registered
 * OnPlayClickListener and are then reported to the analytics helper.
 */
package com.solvilix.speak.home.main.thiz.cview

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.solvilix.speak.R
import com.solvilix.speak.learning.extensive.model.Lesson
import com.solvilix.speak.misc.image.ImageLoader

class ExtensivePlayBackView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {
    private val imageLoader = ImageLoader(context)
    private val playbackView: PlaybackView
    private val titleView: TextView
    private val timeView: TextView
    private val closeView: ImageView
    /**
     * Created with placeholder values of 0 to 0, and the bar itself is the animated target;
     * setExpanded replaces the values before every start.
     */
    private val translationAnimator = ObjectAnimator.ofFloat(this, TRANSLATION_Y, 0F, 0F)
    /**
     * Holds the last requested target, and is updated only when an animation actually starts.
     */
    private var expanded = false
    private var playClickListener: OnPlayClickListener? = null

    init {
        // Attaches the layout to this view; each !! below throws during construction if that id is
        // missing from the layout.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_extensive_playback_view, this, true)
        playbackView = view.findViewById(R.id.playback_view)!!
        playbackView.setOnClickListener(this)
        titleView = view.findViewById(R.id.title)!!
        timeView = view.findViewById(R.id.time_indicator)!!
        closeView = view.findViewById(R.id.close)!!
        closeView.setOnClickListener(this)
        setOnClickListener(this)
    }

    fun bindLesson(lesson: Lesson) {
        imageLoader.load(lesson.courseCover).into(playbackView)
        titleView.text = lesson.cnTitle
        titleView.requestFocus()
        // Splits the length into minutes and seconds, so 125 seconds gives 2 and 5.
        val minutes = lesson.lengthSec.toLong() / 60L
        timeView.text = context.getString(
            R.string.hms_format_style_2, minutes, lesson.lengthSec.toLong() % 60L
        )
    }

    fun setPlaying(playing: Boolean) {
        if (playing) {
            playbackView.showPause()
        } else {
            playbackView.showPlay()
        }
    }

    fun setExpanded(expand: Boolean) {
        // 不可见的情况下不需要执行动画
        if (visibility != View.VISIBLE) {
            return
        }
        val fromValue = translationY.toInt()
        // Expanding moves the bar by its full height plus a margin, so a height of 120 with a 10px
        // margin gives 130; collapsing returns it to 0.
        val toValue = if (expand) (height + context.resources.getDimension(R.dimen.margin5)).toInt() else 0
        // 无需改变则不做动画
        if (toValue == fromValue) {
            return
        }
        // 已经在朝相同的目标移动
        if (expanded == expand && translationAnimator.isRunning) {
            return
        }
        expanded = expand
        translationAnimator.setFloatValues(fromValue.toFloat(), toValue.toFloat())
        translationAnimator.start()
    }

    fun setProgress(progressValue: Long, progressMax: Long) {
        // Both values are narrowed with toInt before they reach the PlaybackView.
        playbackView.setProgress(progressValue.toInt(), progressMax.toInt())
    }

    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        // Listener calls are skipped while no listener is set, but the analytics call below runs
        // for every click.
        if (view == closeView) {
            playClickListener?.onCloseClick()
        } else {
            if (view == playbackView) {
                playClickListener?.onPlaybackClick()
            } else {
                if (view == this) {
                    playClickListener?.onViewClick()
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    interface OnPlayClickListener {
        fun onPlaybackClick()

        fun onCloseClick()

        fun onViewClick()

    }

    fun setOnPlayClickListener(listener: OnPlayClickListener) {
        this.playClickListener = listener
    }
}
