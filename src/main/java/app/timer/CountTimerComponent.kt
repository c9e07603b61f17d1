/*
 * Shows a live-page countdown in hours, minutes and seconds, and reports when it ends. The
 * constructor passes a CountTimerCallbacks to the caller's listener, so a finish handler is
 * registered before any timer exists. onAttached binds the views and sets the fonts, and
 * onLayoutReady builds the TimerHelper whose ticks rewrite the three digit fields. render seeds
 * those digits from the view model and starts counting. Because the binding and the helper are
 * lateinit, render and resetTimer need both setup hooks to have run first.
 */
package app.timer

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.solvilix.biz.common.utils.TypefaceCache
import com.solvilix.tp.base.ktx.applyTextStyle
import com.solvilix.tp.base.ktx.inflate
import com.solvilix.tp.base.ktx.toTimeText
import com.solvilix.tp.broadcast.detail.components.timer.VModelCountTimer
import com.solvilix.tp.databinding.TpComponentBroadcastCountTimerBinding
import countdown.TimerHelper
import app.resid.LayoutIds
import ui.base.BaseViewBinder

/**
 * 直播页倒计时控件
 */

class CountTimerComponent(
    context: Context,
    parent: ViewGroup,
    listener: (cb: CountTimerCallbacks) -> Unit
) : BaseViewBinder<VModelCountTimer>(
    context,
    parent,
    view = parent.inflate(LayoutIds.tp_component_broadcast_count_timer)
) {

  private lateinit var mTimerHelper: TimerHelper
  private lateinit var mViewBinding: TpComponentBroadcastCountTimerBinding
  /**
   * Filled in by the constructor's listener, and read again only when the countdown finishes.
   */
  private val callbacks = CountTimerCallbacks()

  init {
    listener.invoke(callbacks)
  }

  override fun onAttached() {
    mViewBinding = TpComponentBroadcastCountTimerBinding.bind(viewRoot)
    // 初始化字体样式
    mViewBinding.countTimerTvHour.typeface = TypefaceCache.getTypeface(context, "Oswald-Medium.otf")
    mViewBinding.countTimerTvHourGapMin.typeface = TypefaceCache.getTypeface(context, "Oswald-Medium.otf")
    mViewBinding.countTimerTvHourGapMin.applyTextStyle()
    mViewBinding.countTimerTvMin.typeface = TypefaceCache.getTypeface(context, "Oswald-Medium.otf")
    mViewBinding.countTimerTvMinGapSec.typeface = TypefaceCache.getTypeface(context, "Oswald-Medium.otf")
    mViewBinding.countTimerTvMinGapSec.applyTextStyle()
    mViewBinding.countTimerTvSec.typeface = TypefaceCache.getTypeface(context, "Oswald-Medium.otf")
  }

  override fun onLayoutReady() {
    mTimerHelper = TimerHelper(object : TimerHelper.Callbacks {

      // On each tick, the text from toTimeText is split on colons, and the code expects hour,
      // minute and second at indices 0, 1 and 2.
      override fun onTick(seconds: Int) {
        val time = seconds.toTimeText()
        val timeStr = time.split(":")
        mViewBinding.countTimerTvHour.text = timeStr[0]
        mViewBinding.countTimerTvMin.text = timeStr[1]
        mViewBinding.countTimerTvSec.text = timeStr[2]
      }

      override fun onStart() {
      }

      override fun onFinish() {
        // The registered handler runs before the reset, and it is skipped when none was set.
        callbacks.action?.invoke()
        resetTimer()
      }
    })
  }

  /**
   * 重置定时器
   */
  fun resetTimer() {
    mTimerHelper.reset()
  }

  /**
   * 初始化渲染
   */
  override fun render(viewModel: VModelCountTimer) {
    if (viewModel.isVisible) {
        mViewBinding.countTimerView.visibility = View.VISIBLE
        mViewBinding.countTimerTvHour.text = viewModel.timeHour
        mViewBinding.countTimerTvMin.text = viewModel.timeMin
        mViewBinding.countTimerTvSec.text = viewModel.timeSecond
        // Integer division turns milliseconds into whole seconds and drops the remainder, so 90500
        // becomes 90.
        mTimerHelper.setSeconds((viewModel.countDownMill / 1000).toInt())
        mTimerHelper.start()
    } else {
      // Only the view is hidden here; the timer is neither stopped nor reset.
      mViewBinding.countTimerView.visibility = View.GONE
    }
  }
}
