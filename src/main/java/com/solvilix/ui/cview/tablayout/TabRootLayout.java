/*
 * Vertical container for one tab: the subclass view sits on top, and when this tab is selected the
 * layout's shared indicator is placed below it, centered horizontally.
 */
package com.solvilix.ui.cview.tablayout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

class TabRootLayout extends LinearLayout {
    public TabRootLayout(@NonNull Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void attachIndicator(View indicator, int width, int height) {
        ViewGroup parent = (ViewGroup) indicator.getParent();
        // If the indicator is already here, it is only resized when its width or height differs;
        // otherwise it is removed from its previous tab first, because a view can have only one
        // parent.
        if (parent == this) {
            LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
            if (lp.width != width || lp.height != height) {
                lp.width = width;
                lp.height = height;
                indicator.setLayoutParams(lp);
            }
            return;
        }
        if (parent != null) {
            parent.removeView(indicator);
        }
        LayoutParams lp = new LayoutParams(width, height);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        this.addView(indicator, lp);
    }

}
