/*
 * FrameLayout that holds one PlaybackTicker navigator and passes pager events on to it. The three
 * dispatch methods forward scroll state, scroll progress and selection, and do nothing while no
 * navigator is set. setNavigator detaches the old navigator and clears all child views. If the new
 * navigator is a View, it adds it to fill the layout and then calls attach.
 */
package com.solvilix.ui.cview.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import navigator.PlaybackTicker;

public class MagicIndicator extends FrameLayout {

    private PlaybackTicker navigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void dispatchPageScrollState(int state) {
        if (navigator != null) {
            navigator.onPageScrollStateChanged(state);
        }
    }

    public void dispatchPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void dispatchPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    public PlaybackTicker getNavigator() {
        return navigator;
    }

    public void setNavigator(PlaybackTicker navigator) {
        // Setting the same instance again is a no-op, so it is not detached and re-added.
        if (this.navigator == navigator) {
            return;
        }
        if (this.navigator != null) {
            this.navigator.detach();
        }
        this.navigator = navigator;
        // Runs even when the new navigator is null or not a View, which leaves the layout empty.
        removeAllViews();
        // A navigator that is not a View is stored but never gets attach called.
        if (this.navigator instanceof View) {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView((View) this.navigator, lp);
            this.navigator.attach();
        }
    }
}
