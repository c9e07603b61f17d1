package app.wordselect.window;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solvilix.biz.ws.window.WindowAttribute;

import app.wordselect.ui.FloatPanel;

/**
 * Shows the panel at the bottom of the activity's content; the collapsed and expanded views are
 * inflated once and swapped as the attribute changes.
 */
public class FloatWindowImpl implements FloatWindow {

    private final Activity activity;
    private final FloatPanel<?> panel;
    private final FrameLayout container;
    private View collapsed;
    private View expanded;
    private WindowAttribute attribute = WindowAttribute.DISMISS;

    public FloatWindowImpl(Activity activity, FloatPanel<?> panel) {
        this.activity = activity;
        this.panel = panel;
        container = new FrameLayout(activity);
    }

    @Override
    public void setAttribute(WindowAttribute attribute) {
        if (attribute == this.attribute) return;
        this.attribute = attribute;
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (attribute == WindowAttribute.DISMISS) {
            if (content != null) content.removeView(container);
        } else {
            LayoutInflater inflater = LayoutInflater.from(activity);
            boolean expand = attribute == WindowAttribute.EXPAND;
            // Both views are made on the first show: a panel's collapsed state also sets views of
            // its expanded layout (the word panel's search row, its state views).
            if (expanded == null) expanded = panel.inflateExpanded(inflater, container);
            if (collapsed == null) collapsed = panel.inflateCollapsed(inflater, container);
            container.removeAllViews();
            container.addView(expand ? expanded : collapsed);
            if (container.getParent() == null && content != null) {
                content.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            }
        }
        panel.dispatchState(attribute);
    }

    @Override
    public WindowAttribute getAttribute() {
        return attribute;
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        container.setBackground(background);
    }
}
