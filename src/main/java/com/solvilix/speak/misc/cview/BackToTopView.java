/*
 * An image view whose enable flag controls both clicks and showing. setEnable keeps the view's
 * enabled and clickable state in step with the flag, and show fades the view in from transparent
 * over 200 ms.
 */
package com.solvilix.speak.misc.cview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The home page's back-to-top button. While disabled it cannot be clicked and {@link #show()}
 * leaves it hidden.
 */
public class BackToTopView extends AppCompatImageView {

    /**
     * Starts true, so a new view can be shown and clicked before setEnable is ever called.
     */
    private boolean enable = true;

    public BackToTopView(Context context) {
        this(context, null);
    }

    public BackToTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        setEnabled(enable);
        setClickable(enable);
    }

    /**
     * Fades the button in; does nothing while disabled or already shown.
     */
    public void show() {
        if (!enable || getVisibility() == VISIBLE) {
            return;
        }
        // Alpha is set to 0 before the view turns visible, so the fade starts from nothing and
        // never flashes at full opacity first.
        setAlpha(0f);
        setVisibility(VISIBLE);
        animate().alpha(1f).setDuration(200).start();
    }
}
