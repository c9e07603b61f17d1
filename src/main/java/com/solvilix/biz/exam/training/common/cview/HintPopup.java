/*
 * Shows a white card centred over an activity: a title row between two icons, with the caller's
 * content view below. The Builder only gathers values; build creates the whole view tree and
 * PopupWindow at once, so later changes to the Builder have no effect on a popup already built.
 * The right icon dismisses the card and then tells the listener, while the left icon only tells
 * the listener. show, dismiss and isShowing all act on the one window made in the constructor.
 */
package com.solvilix.biz.exam.training.common.cview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A hint card over the screen: a title row with an icon on the left and a close icon on the right,
 * and the caller's content below. Tapping the close icon dismisses it.
 */
public class HintPopup {

    /**
     * Both methods receive the icon view that was tapped.
     */
    public interface PopupListener {
        void onLeftClick(View v);

        void onRightClick(View v);
    }

    private final Activity activity;
    private final PopupWindow window;
    /** The flags the callers give (256); no file says what they stand for, so they are only kept. */
    private final int style;

    /**
     * Builder fields left unset are null here: a null title shows empty text, null icons show
     * nothing, and a null listener makes the left icon inert.
     */
    private HintPopup(final Builder builder) {
        activity = builder.activity;
        style = builder.style;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout titleRow = new LinearLayout(activity);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        final ImageView left = new ImageView(activity);
        left.setImageDrawable(builder.iconLeft);
        TextView title = new TextView(activity);
        title.setText(builder.title);
        title.setTextColor(Color.BLACK);
        final ImageView right = new ImageView(activity);
        right.setImageDrawable(builder.iconRight);
        titleRow.addView(left);
        // A zero width with weight 1 lets the title take all the spare width, pushing the right
        // icon to the row's end.
        titleRow.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleRow.addView(right);
        root.addView(titleRow);
        if (builder.contentView != null) {
            // A view can have only one parent, so a content view still attached elsewhere is
            // detached first; addView would otherwise throw IllegalStateException.
            if (builder.contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) builder.contentView.getParent()).removeView(builder.contentView);
            }
            root.addView(builder.contentView);
        }
        // The window is as wide as the screen, as tall as its content, and focusable, so it takes
        // key events while shown.
        window = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A tap outside the card dismisses it, without calling the listener.
        window.setOutsideTouchable(true);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.listener != null) {
                    builder.listener.onLeftClick(v);
                }
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the listener runs, so isShowing is already false
                // inside onRightClick.
                dismiss();
                if (builder.listener != null) {
                    builder.listener.onRightClick(v);
                }
            }
        });
    }

    public void show() {
        // The decor view only anchors the window; it must already be attached, or showing fails.
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public void dismiss() {
        window.dismiss();
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    /**
     * Only the activity is required; every setter returns the builder, so calls can be chained in
     * any order before build.
     */
    public static class Builder {
        private final Activity activity;
        private int style;
        private String title;
        private Drawable iconLeft;
        private Drawable iconRight;
        private View contentView;
        private PopupListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setIconLeft(Drawable icon) {
            this.iconLeft = icon;
            return this;
        }

        public Builder setIconRight(Drawable icon) {
            this.iconRight = icon;
            return this;
        }

        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        public Builder setListener(PopupListener listener) {
            this.listener = listener;
            return this;
        }

        public HintPopup build() {
            return new HintPopup(this);
        }
    }
}
