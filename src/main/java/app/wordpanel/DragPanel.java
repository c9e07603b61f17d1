/*
 * Wraps a drag handle, a logo image and a background view found under one root. A click on the
 * handle goes to an optional DragListener and is then reported to click tracking; the click is
 * tracked even when no listener is set. setExpanded rotates the handle to match the panel's
 * expanded state.
 */
package app.wordpanel;

import android.view.View;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.speak.R;

public class DragPanel {

    private final ImageView dragIcon;
    private final ImageView logoView;
    private final View dragBackground;
    private DragListener listener;

    public DragPanel(View root) {
        dragIcon = root.findViewById(R.id.iv_drag);
        logoView = root.findViewById(R.id.iv_logo);
        dragBackground = root.findViewById(R.id.bg_drag);
        dragIcon.setOnClickListener(v -> onDragClick(v));
    }

    @SensorsDataInstrumented
    private void onDragClick(View view) {
        if (null != listener) {
            listener.onDragRequested();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void clearLogo(Logo logo) {
        logoView.setImageDrawable(null);
        logoView.setVisibility(View.GONE);
    }

    public void setExpanded(boolean expanded) {
        // Rotating about the X axis turns the icon upside down over 400 ms when expanded and back
        // to 0 when collapsed; each call animates to a fixed angle, so repeated calls do not
        // accumulate.
        dragIcon.animate().rotationX(expanded ? 180 : 0).setDuration(400).start();
    }

    public void setListener(DragListener listener) {
        this.listener = listener;
    }

    public interface DragListener {
        void onDragRequested();
    }

    public static class Logo {

    }
}
