/*
 * Binds a broadcast view model to the player layout and switches the cover, shadow, controller,
 * ending overlay and loading animation between the incoming, streaming, playing, hidden and ended
 * states. bindViewModel copies the cover URLs and renders the countdown. For STREAMING status it
 * starts FLV playback, and the player delegate's callbacks then drive showPlaying, showHidden and
 * showEnding. onViewCreated must run before the other methods, because it creates the lateinit
 * bindings, the countdown, the player delegate and the full-screen controller. portraitHeight is
 * shared between full-screen toggling and video size updates.
 */
package com.solvilix.tp.broadcast.detail.components.streaming

import android.content.Context
import android.text.style.AbsoluteSizeSpan
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import com.solvilix.biz.common.BizActivity
import com.solvilix.biz.common.utils.TypefaceCache
import com.solvilix.tp.base.cview.BayTypefaceSpan
import com.solvilix.tp.base.ktx.displayCover
import com.solvilix.tp.base.ktx.dpToPx
import com.solvilix.tp.base.ktx.inflateLayout
import com.solvilix.tp.base.ktx.loadCover
import com.solvilix.tp.base.ktx.setVisible
import com.solvilix.tp.broadcast.home.components.BroadcastStatus
import com.solvilix.tp.broadcast.sdk.streaming.delegate.BroadcastType
import com.solvilix.tp.broadcast.sdk.streaming.delegate.RenderMode
import com.solvilix.tp.broadcast.sdk.streaming.delegate.ScreenMode
import com.solvilix.tp.databinding.TpComponentBroadcastStreamingPlayerBinding
import com.solvilix.tp.databinding.TpLayoutBroadcastStreamingControllerViewBinding
import com.solvilix.tp.databinding.TpLayoutBroadcastStreamingEndingViewBinding
import ui.base.BaseViewBinder
import fullscreen.FullScreenDelegate
import loading.LoadingAnimator
import logging.Logger
import player.PlayerDelegate
import res.LayoutIds
import ticker.PlaybackTicker
import app.timer.CountTimerComponent

class ComponentStreamingPlayer
    (
    context: Context,
    parent: ViewGroup,
    listener: PlayerCallbacks.() -> Unit
) : BaseViewBinder<VModelStreamingPlayer>(
    context,
    parent,
    viewRoot = parent.inflateLayout(LayoutIds.tp_component_broadcast_streaming_player)
) {
    // Built once by applying the caller's lambda; every callback field is invoked with ?., so
    // unset ones are skipped.
    private val callbacks = PlayerCallbacks().also(listener)

    private lateinit var mViewModel: VModelStreamingPlayer

    private lateinit var mViewBinding: TpComponentBroadcastStreamingPlayerBinding
    private lateinit var mEndingViewBinding: TpLayoutBroadcastStreamingEndingViewBinding
    private lateinit var mControllerViewBinding: TpLayoutBroadcastStreamingControllerViewBinding

    private lateinit var mCmpCountTimer: CountTimerComponent
    // Kept so showEnding can show the same covers again after playback ends.
    private val coverUrls = mutableListOf<String>()

    private lateinit var mFullScreenDelegate: FullScreenDelegate
    private lateinit var mPlayerDelegate: PlayerDelegate
    // Root height used outside full screen, in pixels; it stays zero until full screen is entered
    // or a video size arrives.
    private var portraitHeight = 0

    // Checkbox listener registered in onLayoutReady; the button argument is unused.
    private fun onFullScreenToggled(button: CompoundButton, isFullScreen: Boolean) {
        mFullScreenDelegate.setFullScreen(isFullScreen)
    }

    private fun bindTimer(viewModel: VModelStreamingPlayer) {
        val vm = PlaybackTicker.toCountTimer(viewModel)
        mCmpCountTimer.render(vm)
    }

    private fun showIncoming() {
        mViewBinding.streamingIvCover.setVisible(true)
        mViewBinding.streamingViewShadow.setVisible(true)
        mControllerViewBinding.streamingControllerView.setVisible(false)
        mEndingViewBinding.streamingViewEnding.setVisible(false)

        LoadingAnimator.stop(mViewBinding.streamingViewLoading)
    }

    // Streaming before the first frame: the cover stays up and the loading animation runs until
    // onPlaying fires.
    private fun showStreaming() {
        mViewBinding.streamingIvCover.setVisible(true)
        mViewBinding.streamingViewShadow.setVisible(true)
        mControllerViewBinding.streamingControllerView.setVisible(true)
        mEndingViewBinding.streamingViewEnding.setVisible(false)

        LoadingAnimator.start(mViewBinding.streamingViewLoading)
    }

    private fun showPlaying() {
        mViewBinding.streamingIvCover.setVisible(false)
        mViewBinding.streamingViewShadow.setVisible(false)
        mControllerViewBinding.streamingControllerView.setVisible(true)
        mEndingViewBinding.streamingViewEnding.setVisible(false)

        LoadingAnimator.stop(mViewBinding.streamingViewLoading)
    }

    private fun showHidden() {
        // Colour int 0 is fully transparent. Unlike the other states, this one changes the
        // background.
        mViewBinding.root.setBackgroundColor(0)
        mViewBinding.streamingIvCover.setVisible(false)
        mViewBinding.streamingViewShadow.setVisible(false)
        mControllerViewBinding.streamingControllerView.setVisible(true)
        mEndingViewBinding.streamingViewEnding.setVisible(false)

        LoadingAnimator.stop(mViewBinding.streamingViewLoading)
    }

    private fun showEnding() {
        mViewBinding.streamingIvCover.setVisible(true)
        mViewBinding.streamingViewShadow.setVisible(true)
        // The cover is redrawn from the cached list because playback has hidden it.
        mViewBinding.streamingIvCover.displayCover(urls = coverUrls)

        mControllerViewBinding.streamingControllerView.setVisible(true)
        mEndingViewBinding.streamingViewEnding.setVisible(true)

        LoadingAnimator.stop(mViewBinding.streamingViewLoading)
    }

    // The context is cast to BizActivity, so constructing this with any other Context throws
    // ClassCastException.
    private inner class FullScreenController(context: Context) : FullScreenDelegate(context as BizActivity) {
        override fun onFullScreenChanged(isFullScreen: Boolean) {
            callbacks.fullScreenListener?.invoke(isFullScreen)
            if (isFullScreen) {
                // The inline height is saved before switching to match-parent (-1). For example, a
                // measured 600 px is restored when full screen exits.
                portraitHeight = viewRoot.measuredHeight
                viewRoot.layoutParams.height = -1
            } else {
                viewRoot.layoutParams.height = portraitHeight
            }
        }
    }

    private fun setupChildComponents() {
        // Countdown completion forces STREAMING and rebinds, which starts playback through
        // bindViewModel.
        mCmpCountTimer = CountTimerComponent(
            context, mViewBinding.streamingTimerViewRoot
        ) {
            // When the countdown finishes, the broadcast switches to streaming
            action = {
                val status = BroadcastStatus.STREAMING
                val viewModel = mViewModel
                viewModel.status = status
                bindViewModel(viewModel)
                callbacks.statusListener?.invoke(status)
            }
        }
    }

    // Returns true only when it left full screen, so a caller can consume a back press. Unchecking
    // the box also reaches onFullScreenToggled once the listener is set.
    fun exitFullScreen(): Boolean {
        if (mFullScreenDelegate.isFullScreen()) {
            mFullScreenDelegate.setFullScreen(false)
            mControllerViewBinding.streamingCbFullscreen.isChecked = false
            return true
        }
        return false
    }

    // Requires bindViewModel to have run first for mViewModel. For example, a baseAmount of 100
    // and a memberCount of 25 show "125人", with 125 set in Oswald-Medium at 16 dp.
    fun updateMemberCount(memberCount: Long) {
        val spanViews = mControllerViewBinding.streamingTvMemberNum
        spanViews.setVisible(true)
        spanViews.text = buildSpannedString {
            inSpans(
                BayTypefaceSpan(
                    "${mViewModel.baseAmount + memberCount}",
                    TypefaceCache.getFont(context, "Oswald-Medium.otf")
                ),
                AbsoluteSizeSpan(context.dpToPx(16f))
            ) {
                append("${mViewModel.baseAmount + memberCount}")
            }
            append("人")
        }
    }

    override fun bindViewModel(viewModel: VModelStreamingPlayer) {
        this.mViewModel = viewModel
        bindTimer(viewModel)

        // 屏蔽成员数量
        mControllerViewBinding.streamingTvMemberNum.setVisible(false)

        // Clearing first replaces the covers on rebind instead of appending to them.
        coverUrls.clear()
        coverUrls.addAll(viewModel.coverUrls)
        mViewBinding.streamingIvCover.loadCover(
            urls = coverUrls
        )

        // Any other status leaves the current visibility as it is; only STREAMING starts playback.
        when (viewModel.status) {
            BroadcastStatus.INCOMING -> showIncoming()
            BroadcastStatus.STREAMING -> {
                showStreaming()
                with(mPlayerDelegate) {
                    play(viewModel.streamingUrl, BroadcastType.PLAY_TYPE_FLV)
                }
            }
            else -> {}
        }
    }

    override fun onViewCreated() {
        mViewBinding = TpComponentBroadcastStreamingPlayerBinding.bind(viewRoot)
        mEndingViewBinding = mViewBinding.layoutStreamingEndingView
        mControllerViewBinding = mViewBinding.layoutStreamingControllerView

        setupChildComponents()
        // The delegate's callbacks map player events onto the view states, and ending also
        // notifies the caller's action.
        mPlayerDelegate = PlayerDelegate(
            context,
            onPlaying = ::showPlaying,
            onHidden = ::showHidden,
            onEnded = {
                showEnding()
                callbacks.action?.invoke()
            }, onVideoSizeChanged = ::updatePortraitHeight,
        ).also { delegate ->
            delegate.attachView(mViewBinding.streamingVideoView)
            // Configured after attachView so the video view is already bound when the modes apply.
            delegate.configure(
                screenMode = ScreenMode.MODE_TOP_SPEED,
                renderMode = RenderMode.ADJUST_RESOLUTION,
                initialDelayMs = 5,
            )
        }
        // Created after the player delegate, but before any video size callback can be expected to
        // read it.
        mFullScreenDelegate = FullScreenController(context)
    }

    private fun updatePortraitHeight(videoWidth: Int, videoHeight: Int) {
        // The height follows the video's aspect ratio with integer division. For example, a root
        // width of 1080 and a 1920x1080 video give 1080*1080/1920 = 607.
        portraitHeight = viewRoot.width * videoHeight / videoWidth
        Logger.info("StreamingPlayer", "set portrait video width = $portraitHeight")

        // In full screen the value is only stored, so exiting restores the new aspect-ratio
        // height.
        if (!mFullScreenDelegate.isFullScreen()) {
            viewRoot.layoutParams.height = portraitHeight
            viewRoot.requestLayout()
        }
    }

    override fun onLayoutReady() {
        // The listener is attached here rather than in onViewCreated, so the checkbox drives full
        // screen only once layout is ready.
        mControllerViewBinding.streamingCbFullscreen.setOnCheckedChangeListener(::onFullScreenToggled)
    }

    // Stops the stream and resets the countdown, so a later bind starts both from scratch.
    fun stopPlayback() {
        mPlayerDelegate.stop()
        mCmpCountTimer.resetTimer()
    }
}
