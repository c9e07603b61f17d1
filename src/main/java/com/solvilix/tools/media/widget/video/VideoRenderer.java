/*
 * Gives a player the drawing surface, either at once through getSurface or later through the
 * callback once it exists.
 */
package com.solvilix.tools.media.widget.video;

import android.view.Surface;

import androidx.annotation.Nullable;

/**
 * The surface a video view draws the player's frames on.
 */
public interface VideoRenderer {

    /** The surface, or null while it is not created yet. */
    @Nullable
    Surface getSurface();

    void setSurfaceCallback(SurfaceCallback callback);

    /**
     * Created brings the usable surface; destroyed means nothing may draw into it any more.
     */
    interface SurfaceCallback {
        void onSurfaceCreated(Surface surface);

        void onSurfaceDestroyed();
    }
}
