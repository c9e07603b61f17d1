/*
 * requestFullscreen records the mode, asks for sensor landscape or fixed portrait, and sets or
 * clears the window's full-screen flag. Only then does it call onFullscreenChanged, so the
 * subclass swaps its layout after the window has changed. isFullscreen reports the last requested
 * mode.
 */
package fullscreen;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

/**
 * Switches a video screen between its small portrait layout and landscape full screen: turns the
 * screen, hides or shows the status bar, then tells the subclass to swap its layout.
 */
public abstract class FullScreenDelegate {

    private final Activity activity;
    private boolean fullscreen;

    public FullScreenDelegate(Activity activity) {
        this.activity = activity;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    /**
     * Always tells onFullscreenChanged, so a first call also lays out the initial state.
     */
    public void requestFullscreen(boolean full) {
        fullscreen = full;
        // SENSOR_LANDSCAPE lets the sensor pick either landscape side, while portrait is fixed and
        // does not follow the sensor.
        activity.setRequestedOrientation(full ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (full) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        onFullscreenChanged(full);
    }

    public abstract void onFullscreenChanged(boolean full);
}
