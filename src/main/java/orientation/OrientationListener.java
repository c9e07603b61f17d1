/*
 * Turns readings from an OrientationEventListener into requested orientations for the activity.
 * The landscape flag records which orientation was last requested, and setEnabled starts and stops
 * the sensor. Subclasses receive onOrientationChanged after each switch.
 */
package orientation;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * Follows the device's turning while enabled: a turn to the side shows the screen in landscape,
 * back upright in portrait, and tells which it is.
 */
public abstract class OrientationListener {
    private final Activity activity;
    private final OrientationEventListener listener;
    private boolean enabled;
    private boolean landscape;

    public OrientationListener(Activity activity) {
        this.activity = activity;
        this.listener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (degrees == ORIENTATION_UNKNOWN) {
                    return;
                }
                // Bands around 90 and 270 count as sideways, and within 30 of 0 as upright. Angles
                // between the bands change nothing, so a tilt of 45 keeps the current orientation,
                // and the screen does not flip back and forth near a border.
                boolean side = (degrees > 60 && degrees < 120) || (degrees > 240 && degrees < 300);
                boolean upright = degrees < 30 || degrees > 330;
                // The landscape flag guards both branches, so each band triggers only once;
                // turning from one side to the other stays in the first landscape direction until
                // the device comes upright.
                if (side && !landscape) {
                    // An angle under 180, such as 90, asks for reverse landscape, and one such as
                    // 270 asks for landscape.
                    changeTo(true, degrees < 180 ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (upright && landscape) {
                    changeTo(false, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        };
    }

    private void changeTo(boolean isLandscape, int requested) {
        landscape = isLandscape;
        activity.setRequestedOrientation(requested);
        onOrientationChanged(isLandscape);
    }

    public abstract void onOrientationChanged(boolean isLandscape);

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            listener.enable();
        } else {
            listener.disable();
            // Disabling while in landscape asks for portrait and reports it, so the screen is not
            // left sideways with no sensor to turn it back.
            if (landscape) {
                changeTo(false, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }
}
