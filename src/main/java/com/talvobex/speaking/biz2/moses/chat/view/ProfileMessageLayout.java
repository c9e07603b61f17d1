/*
 * LinearLayout subclass with the two standard XML constructors and a duration value that
 * setDuration replaces.
 */
package com.talvobex.speaking.biz2.moses.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class ProfileMessageLayout extends LinearLayout {
    /**
     * Holds 600 until setDuration is called.
     */
    private int duration = 600;

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public ProfileMessageLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileMessageLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
