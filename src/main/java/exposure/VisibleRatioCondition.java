/*
 * Compares the on-screen part of the view with a fixed share of its full area.
 */
package exposure;

import android.graphics.Rect;
import android.view.View;

/** At least the given share of the view's area is on screen. */
public class VisibleRatioCondition implements ExposureCondition {

    private final double ratio;

    public VisibleRatioCondition(double ratio) {
        this.ratio = ratio;
    }

    @Override
    public boolean isMet(View view, ExposureState state) {
        // long keeps width times height from overflowing int.
        long area = (long) view.getWidth() * view.getHeight();
        Rect rect = new Rect();
        if (area <= 0 || view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(rect)) {
            return false;
        }
        // Example: a 100x200 view with ratio 0.5 needs 10000 visible pixels, so a visible rect of
        // 100x120 passes.
        return (long) rect.width() * rect.height() >= ratio * area;
    }
}
