/*
 * Darkens a view by moving it into a private FrameLayout placed at the view's former index in its
 * parent, with a half-transparent black view stacked above it, and restores it by putting the view
 * back at the wrapper's index. The view's layout params go to the wrapper on the way in and the
 * wrapper's go back to the view on the way out, so its sizing in the parent is kept. The wrapper
 * type marks a masked view, which makes a second addNightMask a no-op.
 */
package com.solvilix.nightmode.renderer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class NightThemeCover {

    public static void addNightMask(@NonNull View view) {
        ViewParent viewParent = view.getParent();
        if (viewParent == null) {
            return;
        }

        if (viewParent instanceof NightThemeFrameLayout){
            return;
        }

        ViewGroup parent = (ViewGroup)  viewParent;
        int indexOfView = parent.indexOfChild(view);
        if (indexOfView == -1) {
            return;
        }

        NightThemeFrameLayout wrapperLayout = new NightThemeFrameLayout(view.getContext());
        // The view must leave its parent before joining the wrapper, since a view may have only
        // one parent.
        parent.removeViewAt(indexOfView);
        parent.addView(wrapperLayout, indexOfView, view.getLayoutParams());

        // make the view fill the wrapper layout
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        wrapperLayout.addView(view, layoutParam);

        // add mask over view
        View hilight = new View(view.getContext());
        hilight.setBackgroundColor(0xff000000);
        // Opaque black at alpha 0.5 halves the brightness of whatever lies beneath it.
        hilight.setAlpha(0.50f);
        layoutParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Added after the view, so it draws above it.
        wrapperLayout.addView(hilight, layoutParam);
    }

    public static void removeNightMask(@NonNull View view) {
        ViewParent viewParent = view.getParent();
        if (!(viewParent instanceof NightThemeFrameLayout)) {
            return;
        }
        NightThemeFrameLayout wrapperLayout = (NightThemeFrameLayout) viewParent;

        viewParent = wrapperLayout.getParent();
        if (!(viewParent instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) viewParent ;
        int indexOfWrapper = parent.indexOfChild(wrapperLayout);
        if (indexOfWrapper == -1) {
            return;
        }

        parent.removeViewAt(indexOfWrapper);
        wrapperLayout.removeView(view);
        parent.addView(view, indexOfWrapper, wrapperLayout.getLayoutParams());
    }

    private static class NightThemeFrameLayout extends FrameLayout {

        public NightThemeFrameLayout(@NonNull Context context) {
            super(context);
        }
    }

}
