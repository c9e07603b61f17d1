/*
 * Hosts a TextureView, hands its surface to a player and sizes it to the video. A player takes
 * getRenderer (the view itself), then reads getSurface or sets a callback that
 * onSurfaceTextureAvailable fires. setVideoSize and setResizeMode store the ratio and mode that
 * onMeasure uses to size the texture inside this frame, which keeps its own measured size.
 */
package com.solvilix.tools.media.widget.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Shows a player's video on a TextureView sized to the video's aspect ratio.
 * Resize modes: 0 fit inside, 1 fixed width, 2 fixed height, 3 fill the view, 4 zoom (cover).
 */
public class VideoView extends FrameLayout implements IVideoView, VideoRenderer, TextureView.SurfaceTextureListener {

    private final TextureView textureView;
    private Surface surface;
    private SurfaceCallback callback;
    /**
     * Width over height of the displayed video with pixel shape applied; 0 means unknown, and
     * onMeasure then leaves the texture filling the view.
     */
    private float aspectRatio;
    private int resizeMode;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    @Override
    public VideoRenderer getRenderer() {
        return this;
    }

    @Override
    public void setVideoSize(int width, int height, float pixelWidthHeightRatio) {
        // Example: 1920x1080 with square pixels (ratio 1) gives about 1.78; a height of 0 gives 0
        // instead of dividing by zero.
        float ratio = height == 0 ? 0 : width * pixelWidthHeightRatio / height;
        // Only a changed ratio requests a new layout.
        if (ratio != aspectRatio) {
            aspectRatio = ratio;
            requestLayout();
        }
    }

    public void setResizeMode(int resizeMode) {
        if (this.resizeMode != resizeMode) {
            this.resizeMode = resizeMode;
            requestLayout();
        }
    }

    /** Covers the view with the video, cropping what does not fit. */
    public void setZoomMode(int width, int height, float pixelWidthHeightRatio) {
        setResizeMode(4);
        setVideoSize(width, height, pixelWidthHeightRatio);
    }

    public void release() {
        if (callback != null) {
            // The callback hears of the loss before the surface is released, so its user can stop
            // drawing into it first.
            callback.onSurfaceDestroyed();
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    @Nullable
    @Override
    public Surface getSurface() {
        return surface;
    }

    @Override
    public void setSurfaceCallback(SurfaceCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        // Mode 3, an unknown ratio or an unmeasured view keep the texture at MATCH_PARENT,
        // stretched over the whole view.
        if (aspectRatio <= 0 || w == 0 || h == 0 || resizeMode == 3) {
            return;
        }
        float viewRatio = (float) w / h;
        int tw = w;
        int th = h;
        // Width is kept when the video is wider than the view in fit mode, narrower in zoom mode,
        // or always in mode 1; otherwise height is kept. Example, 1000x1000 view and ratio 2: fit
        // gives 1000x500, zoom gives 2000x1000, centred so the overflow falls outside the view.
        if (resizeMode == 1 || (resizeMode == 0 && aspectRatio > viewRatio) || (resizeMode == 4 && aspectRatio < viewRatio)) {
            th = Math.round(w / aspectRatio);
        } else {
            tw = Math.round(h * aspectRatio);
        }
        // Only the texture is re-measured; the frame keeps the size super.onMeasure gave it.
        textureView.measure(MeasureSpec.makeMeasureSpec(tw, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(th, MeasureSpec.EXACTLY));
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture texture, int width, int height) {
        // The Surface is stored before the callback runs, so getSurface returns it from then on.
        surface = new Surface(texture);
        if (callback != null) {
            callback.onSurfaceCreated(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture texture) {
        release();
        // True lets the TextureView release the SurfaceTexture itself once the Surface has been
        // released here.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture texture) {
    }
}
