/*
 * Turns WindowAttribute changes into view operations on the activity's content frame. DISMISS
 * detaches one vertical LinearLayout. Any other state builds the panel's views if needed and
 * attaches that container at the bottom, full width and as tall as its children. The views stay
 * attached across non-dismiss states, and dispatchState tells the panel each new state after
 * either branch.
 */
package app.wordselect.window;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.solvilix.biz.ws.window.WindowAttribute;

import app.wordselect.ui.FloatPanel;

/**
 * Shows the panel at the bottom of the activity's content: the collapsed view (the panel's drag bar)
 * above the expanded view (its content), inflated once; the panel shows what each state holds.
 */
public class FloatWindowImpl implements FloatWindow {

    private final Activity activity;
    private final FloatPanel<?> panel;
    private final LinearLayout container;
    private View collapsed;
    private View expanded;
    /**
     * Starts at DISMISS with nothing attached, so a first DISMISS returns at once and the first
     * other state does the inflation.
     */
    private WindowAttribute attribute = WindowAttribute.DISMISS;

    public FloatWindowImpl(Activity activity, FloatPanel<?> panel) {
        this.activity = activity;
        this.panel = panel;
        container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public void setAttribute(WindowAttribute attribute) {
        // Setting the current state again does nothing, and dispatchState is not called either.
        if (attribute == this.attribute) return;
        this.attribute = attribute;
        // The content frame is looked up on every change rather than kept, and may be null; both
        // branches check it.
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (attribute == WindowAttribute.DISMISS) {
            // Only the container is removed, and it keeps its two children, so a later show
            // reattaches the same views without inflating.
            if (content != null) content.removeView(container);
        } else {
            LayoutInflater inflater = LayoutInflater.from(activity);
            // Both views are made on the first show: a panel's collapsed state also sets views of
            // its expanded layout (the word panel's search row, its state views).
            if (expanded == null) expanded = panel.inflateExpanded(inflater, container);
            if (collapsed == null) collapsed = panel.inflateCollapsed(inflater, container);
            // Children are added only while the container is empty, so repeated shows never add
            // the views twice.
            if (container.getChildCount() == 0) {
                container.addView(collapsed);
                container.addView(expanded);
            }
            // getParent is null on the first show and after a DISMISS. With no content frame, the
            // container stays detached, but the state still changes and is still dispatched.
            if (container.getParent() == null && content != null) {
                content.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            }
        }
        // Runs for DISMISS too, after the removal, so the panel sees every change of state.
        panel.dispatchState(attribute);
    }

    @Override
    public WindowAttribute getAttribute() {
        return attribute;
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // Set on the container, so the background spans both views and stays in place across
        // dismissal.
        container.setBackground(background);
    }
}
