/*
 * Walks a view tree depth first and sets the drawable to null on every image view that shows a
 * BitmapDrawable; other image views and non-image leaves are left as they are.
 */
package com.solvilix.biz.common.utils;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Lets go of the bitmaps a view tree's image views show once it is off the screen, so their bitmaps can be freed.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    public static void clear(Activity activity, View view) {
        // A null activity or view ends the walk before anything is cleared.
        if (activity == null || view == null) {
            return;
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            ((ImageView) view).setImageDrawable(null);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                clear(activity, group.getChildAt(i));
            }
        }
    }
}
