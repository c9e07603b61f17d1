/*
 * Watches touches on the panel's cursor view and turns them into listener calls: each press or
 * move reports the finger's screen row, and a release or cancel calls onCancel.
 */
package com.solvilix.bay.biz.wordsearching;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * Follows a drag of the panel's cursor handle and reports the screen row it has reached, or its release.
 */
public class SearchTrigger {

    public interface TriggerListener {
        void onTrigger(int paragraph);

        void onCancel();
    }

    private TriggerListener triggerListener;

    public SearchTrigger(Activity activity, View rootView) {
        View cursor = rootView.findViewById(R.id.biz_panel_view_cursor);
        cursor.setOnTouchListener((v, event) -> {
            if (triggerListener == null) {
                // With no listener the touch is not consumed, so the view handles it as usual.
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // getRawY is measured from the top of the screen, not from the top of the
                    // view.
                    triggerListener.onTrigger((int) event.getRawY());
                    // Consuming the press keeps the following moves and the release coming to this
                    // view.
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    triggerListener.onCancel();
                    return true;
                default:
                    return false;
            }
        });
    }

    public void setTriggerListener(TriggerListener triggerListener) {
        this.triggerListener = triggerListener;
    }
}
