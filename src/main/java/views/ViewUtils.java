/*
 * Holds one static helper, and its private constructor keeps the class from being made.
 */
package views;

import android.view.View;

/** Small view helpers of the story stage. */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** Turns the view about its vertical axis: 180 shows it mirrored, 0 as drawn. */
    public static void setRotation(View view, float rotation) {
        // The angle is in degrees, about the view's pivot point, which is the view's centre unless
        // it has been set.
        view.setRotationY(rotation);
    }
}
