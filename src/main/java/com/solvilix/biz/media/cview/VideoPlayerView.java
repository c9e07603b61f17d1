/*
 * Hosts a SimpleExoPlayer inside an inflated layout. Depending on the surface_type attribute, it
 * can slip a SurfaceView or TextureView under the other children of the aspect-ratio content
 * frame, and setPlayer points the player's video output there. Events from the ControlView's
 * playback controller are passed on to every registered VideoPlayerCallback, and buffering, ready
 * and error events also drive the loading indicator and the error curtain. The inner
 * ComponentListener gets video size and player state changes from the player, resizes the content
 * frame and decides whether the controller stays on screen. Touch and trackball input bring up the
 * controller only once a player is set and the controller is enabled.
 */
package com.solvilix.biz.media.cview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.solvilix.R;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.media.PlaybackCallbackAdapter;
import com.solvilix.biz.media.PlayerEventAdapter;
import com.solvilix.biz.media.bean.SubtitleContent;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerView extends FrameLayout {
    /**
     * Matched against the surface_type attribute: 0 adds no render view, 2 makes a TextureView,
     * and any other value falls through to a SurfaceView.
     */
    private static final int SURFACE_TYPE_NONE = 0;
    private static final int SURFACE_TYPE_SURFACE_VIEW = 1;
    private static final int SURFACE_TYPE_TEXTURE_VIEW = 2;

    private final ComponentListener mComponentListener;
    private final View mRootView;
    private final ControlView mControllerView;
    private final AspectRatioFrameLayout mContentFrame;
    /**
     * Null when the surface type is none or the layout has no content frame; setPlayer then
     * attaches no video output.
     */
    private final View mSurfaceView;
    private final View mCurtain;
    private final IndicatorWrapper mIndicatorWrapper;
    private SimpleExoPlayer mPlayer;
    /**
     * True only when the use_controller attribute allows it and the layout has a control view; it
     * gates the show logic and the touch handling.
     */
    private boolean mUseController;
    //字幕View
    private SubtitleHelper mSubtitleHelper;

    private VideoPlayerFullscreenDelegate mVideoPlayerFullscreenDelegate;

    /**
     * Kept in the order added and never deduplicated, so a callback added twice gets every event
     * twice; there is no way to remove one.
     */
    private List<VideoPlayerCallback> mVideoPlayerViewCallbacks = new ArrayList<>();

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        int playerLayoutId = R.layout.biz_item_simple_video_view;

        int surfaceType = SURFACE_TYPE_SURFACE_VIEW;
        boolean useController = true;
        int resizeMode = 0; //default resize mode
        // Without attributes, as when built from code, the defaults above stay: the stock layout,
        // a SurfaceView, a controller and resize mode 0.
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.VideoPlayerView, 0, 0);
            try {
                playerLayoutId = a.getResourceId(R.styleable.VideoPlayerView_player_layout_id, playerLayoutId);
                useController = a.getBoolean(R.styleable.VideoPlayerView_use_controller, useController);
                surfaceType = a.getInt(R.styleable.VideoPlayerView_surface_type, surfaceType);
                resizeMode = a.getInt(R.styleable.VideoPlayerView_resize_mode, resizeMode);
            } finally {
                // Recycled in finally so the TypedArray is returned even if reading an attribute
                // throws.
                a.recycle();
            }
        }

        mComponentListener = new ComponentListener();

        // Get references to the child views.
        LayoutInflater.from(context).inflate(playerLayoutId, this);
        setBackgroundColor(Color.BLACK);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);

        // Content frame.
        mContentFrame = (AspectRatioFrameLayout) findViewById(R.id.exo_content_frame);
        if (mContentFrame != null) {
            setResizeModeRaw(mContentFrame, resizeMode);
        }

        // 设置Surface View
        if (mContentFrame != null && surfaceType != SURFACE_TYPE_NONE) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mSurfaceView = (surfaceType == SURFACE_TYPE_TEXTURE_VIEW) ? new TextureView(context)
                    : new SurfaceView(context);
            mSurfaceView.setLayoutParams(params);
            // Index 0 makes the render view the first child, so every other child of the content
            // frame draws over the video.
            mContentFrame.addView(mSurfaceView, 0);
        } else {
            mSurfaceView = null;
        }

        mRootView = findViewById(R.id.exo_video_container);
        // The layout must contain this id, because it is dereferenced below without a null check.
        mIndicatorWrapper = (IndicatorWrapper) findViewById(R.id.exo_indicator_container);
        // Tapping retry on the failure indicator only tells each callback through onRetry; this
        // view does not reload anything itself.
        mIndicatorWrapper.setOnHandleFailureListener(new IndicatorWrapper.OnHandleFailureListener() {
            @Override
            public void onHandleFailure() {
                for (VideoPlayerCallback callback : mVideoPlayerViewCallbacks) {
                    callback.onRetry();
                }
            }
        });
        mCurtain = findViewById(R.id.exo_error_curtain);

        // 控制详细选项
        mControllerView = (ControlView) findViewById(R.id.exo_control_view);
        if (mControllerView != null) {
            mControllerView.getPlaybackController().addCallback(new PlaybackCallbackAdapter() {

                @Override
                public void onProgress(long progress, long duration) {
                    for (VideoPlayerCallback callback : mVideoPlayerViewCallbacks) {
                        callback.onProgress(progress, duration);
                    }
                }

                @Override
                public void onPlay() {
                    for (VideoPlayerCallback callback : mVideoPlayerViewCallbacks) {
                        callback.onPlay();
                    }
                }

                @Override
                public void onPause() {
                    mIndicatorWrapper.hideIndicator();
                    for (VideoPlayerCallback callback : mVideoPlayerViewCallbacks) {
                        callback.onPause();
                    }
                }

                @Override
                public void onStop() {
                    for (VideoPlayerCallback callback : mVideoPlayerViewCallbacks) {
                        callback.onStop();
                    }
                }

                @Override
                public void onShow() {
                    for (VideoPlayerCallback callback : mVideoPlayerViewCallbacks) {
                        callback.onShow();
                    }
                }

                @Override
                public void onFullscreenChanged(boolean fullscreen) {
                    if (mVideoPlayerFullscreenDelegate != null) {
                        mVideoPlayerFullscreenDelegate.onFullscreenChanged(fullscreen);
                    }
                }

                @Override
                public void onBuffering() {
                    // Buffering makes the container visible again and shows the spinner; onReady
                    // then hides the spinner and the curtain that showFailureView put up.
                    mRootView.setVisibility(VISIBLE);
                    mIndicatorWrapper.showIndicator();
                }

                @Override
                public void onReady() {
                    if (mCurtain != null) {
                        mCurtain.setVisibility(GONE);
                    }
                    mIndicatorWrapper.hideIndicator();
                }

                @Override
                public void onError(Exception e) {
                    showFailureView();
                }
            });
        }
        // Worked out after the listeners are wired; the controller then starts hidden whatever
        // this value is.
        mUseController = useController && mControllerView != null;
        hideControlView();

        //字幕View
        View subtitleView = findViewById(R.id.exo_subtitle_view);
        if (subtitleView != null) {
            mSubtitleHelper = new SubtitleHelper(context, subtitleView);
            if (mControllerView != null) {
                // Subtitles follow the same playback controller, so the helper is attached only
                // when a control view exists.
                mSubtitleHelper.attach(mControllerView.getPlaybackController());
            }
        }
    }

    /**
     * Set the {@link SimpleExoPlayer} to use.
     *
     * @param player the {@link SimpleExoPlayer} to use.
     */
    public void setPlayer(SimpleExoPlayer player) {
        // Setting the same instance again is a no-op, so the listener is never registered twice on
        // one player.
        if (mPlayer == player) {
            return;
        }

        // Detaches the old player so it stops drawing into this surface and stops calling
        // ComponentListener.
        if (mPlayer != null) {
            mPlayer.setVideoListener(null);
            mPlayer.removeListener(mComponentListener);
            mPlayer.setVideoSurface(null);
        }

        mPlayer = player;

        if (mUseController && mControllerView != null) {
            mControllerView.getPlaybackController().setPlayer(player);
        }

        if (player != null) {
            if (mSurfaceView instanceof TextureView) {
                player.setVideoTextureView((TextureView) mSurfaceView);
            } else if (mSurfaceView instanceof SurfaceView) {
                player.setVideoSurfaceView((SurfaceView) mSurfaceView);
            }
            player.setVideoListener(mComponentListener);
            player.addListener(mComponentListener);
            // Passing false shows the controller only when the player state needs it pinned, as
            // when idle or paused.
            maybeShowControlView(false);
        } else {
            hideControlView();
        }
    }

    /**
     * 设置全屏状态监听
     */
    public void setVideoPlayerFullscreenDelegate(VideoPlayerFullscreenDelegate vpfd) {
        mVideoPlayerFullscreenDelegate = vpfd;
    }

    public void setSubtitleContent(SubtitleContent subtitleContent) {
        if (mSubtitleHelper != null) {
            mSubtitleHelper.setContent(subtitleContent);
        }
    }

    public void setFullscreen(boolean fullscreen) {
        if (mControllerView != null) {
            mControllerView.getPlaybackController().setFullscreen(fullscreen);
        }
    }

    public boolean isFullscreen() {
        return mControllerView != null && mControllerView.getPlaybackController().isFullscreen();
    }

    public void showControlView() {
        if (mUseController) {
            maybeShowControlView(true);
        }
    }

    /**
     * Idle, ended or paused gives an infinite timeout (0) and always shows the controller. While
     * playing, the timeout becomes 5000 ms and the controller shows only if forced, or if it is
     * already visible with a non-positive timeout. needToShow reads the old timeout before it is
     * overwritten, so when playback resumes a pinned controller is shown again and now hides after
     * 5 s. If playing with the controller hidden, it stays hidden.
     */
    private void maybeShowControlView(boolean forceInfinite) {
        if (!mUseController || mPlayer == null) {
            return;
        }
        int playbackState = mPlayer.getPlaybackState();
        boolean infiniteVisibilityTimeout = playbackState == ExoPlayer.STATE_IDLE
                || playbackState == ExoPlayer.STATE_ENDED || !mPlayer.getPlayWhenReady();
        boolean needToShow = infiniteVisibilityTimeout || (mControllerView.isControlContainerVisible()
                && mControllerView.getShowTimeoutMs() <= 0);
        mControllerView.setShowTimeoutMs(infiniteVisibilityTimeout ? 0 : 5000);
        if (forceInfinite || needToShow) {
            mControllerView.show();
        }
    }

    public void hideControlView() {
        if (mControllerView != null) {
            mControllerView.hide();
        }
    }

    public void setControlViewVisibilityListener(ControlView.VisibilityListener listener) {
        if (mControllerView != null) {
            mControllerView.setVisibilityListener(listener);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN toggles the controller. Returning true consumes the down, so the rest
        // of that gesture comes here; other actions return false.
        boolean gesture = mUseController && mPlayer != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN;
        if (gesture) {
            if (mControllerView.isControlContainerVisible()) {
                mControllerView.hide();
            } else {
                maybeShowControlView(true);
            }
        }
        return gesture;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        // Any trackball event shows the controller with no timeout forced off; trackball input
        // never hides it.
        boolean gesture = mUseController && mPlayer != null;
        if (gesture) {
            maybeShowControlView(true);
        }
        return gesture;
    }

    private final class ComponentListener extends PlayerEventAdapter implements SimpleExoPlayer.VideoListener {

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            if (mContentFrame != null) {
                // Uses display width over height, e.g. 1920×1080 with a pixel ratio of 1 gives
                // 1.78. A zero height falls back to 1 instead of dividing by zero.
                float aspectRatio = height == 0 ? 1 : (width * pixelWidthHeightRatio) / height;
                mContentFrame.setAspectRatio(aspectRatio);
            }
        }

        @Override
        public void onRenderedFirstFrame() {

        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Every state change runs the show logic again, so the controller is pinned while
            // paused or ended and times out while playing.
            maybeShowControlView(false);
        }
    }


    private static void setResizeModeRaw(AspectRatioFrameLayout aspectRatioFrame, int resizeMode) {
        aspectRatioFrame.setResizeMode(resizeMode);
    }

    public interface VideoPlayerCallback {
        void onPlay();

        void onProgress(long progress, long duration);

        void onPause();

        void onStop();

        void onShow();

        void onRetry();
    }

    public void addVideoPlayerViewCallback(VideoPlayerCallback callback) {
        if (callback == null)
            return;
        mVideoPlayerViewCallbacks.add(callback);
    }

    /**
     * Shows the curtain and the failure indicator; onReady from the controller clears both again.
     */
    public void showFailureView() {
        if (mCurtain != null) {
            mCurtain.setVisibility(VISIBLE);
        }
        if (mIndicatorWrapper != null) {
            mIndicatorWrapper.showFailureIndicator();
        }
    }

}
