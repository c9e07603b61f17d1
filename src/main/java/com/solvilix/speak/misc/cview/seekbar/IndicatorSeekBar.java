/*
 * Turns the platform SeekBar callbacks into SeekChangeListener calls: each change becomes a new
 * SeekParams, and drag start and end pass through with this bar.
 */
package com.solvilix.speak.misc.cview.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A stepped seek bar (the subtitle font size slider): the platform SeekBar, reporting its changes
 * to a SeekChangeListener.
 */
public class IndicatorSeekBar extends SeekBar {

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSeekChangeListener(final SeekChangeListener listener) {
        // A null listener removes the adapter, so no callbacks are made; a new one replaces the
        // earlier one, since the SeekBar holds only one listener.
        setOnSeekBarChangeListener(listener == null ? null : new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Changes made from code are reported too, with fromUser false.
                listener.onSeeking(new SeekParams(IndicatorSeekBar.this, progress, fromUser));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(IndicatorSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(IndicatorSeekBar.this);
            }
        });
    }
}
