/*
 * Touch listener that shows a pressed state on a view's StateListDrawable background and reports a
 * tap through onTap when a press is released without moving beyond the system touch slop. The down
 * event stores its position and clears the moved flag, and move events set the flag once the
 * finger leaves the slop circle. Up or cancel restores the unpressed state, and an up without
 * movement also calls onTap.
 */
package texas.recycler;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class PressStateTouchListener implements View.OnTouchListener {

    private static final int[] PRESSED_STATE = new int[]{android.R.attr.state_pressed};
    private static final int[] NOT_PRESSED_STATE = new int[]{-android.R.attr.state_pressed};

    /**
     * Squared so that the move test compares squared distances and needs no square root; for
     * example, a slop of 8 px gives 64.
     */
    private final int touchSlopSquared;

    private boolean moved = false;
    private float downX;
    private float downY;

    public PressStateTouchListener(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        int touchSlop = configuration.getScaledTouchSlop();
        touchSlopSquared = touchSlop * touchSlop;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            moved = false;
            Drawable bg = view.getBackground();
            if (bg instanceof StateListDrawable) {
                ((StateListDrawable) bg).setState(PRESSED_STATE);
                view.invalidate();
            }
            // Consuming the down event is needed for the view to keep receiving the move and up
            // events of this gesture.
            return true;
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (moved) {
                return false;
            }
            float x = event.getX();
            float y = event.getY();
            float xOff = x - downX;
            float yOff = y - downY;
            // Once moved, the rest of the gesture returns false, and the pressed background stays
            // until up or cancel.
            if (xOff * xOff + yOff * yOff >= touchSlopSquared) {
                moved = true;
                return false;
            }
            return true;
        } else {
            // for ACTION_CANCEL ACTION_UP
            Drawable bg = view.getBackground();
            if (bg instanceof StateListDrawable) {
                ((StateListDrawable) bg).setState(NOT_PRESSED_STATE);
                view.invalidate();
            }
            if (action == MotionEvent.ACTION_UP && !moved) {
                onTap(event);
            }
            return !moved;
        }
    }

    protected abstract void onTap(MotionEvent event);
}
