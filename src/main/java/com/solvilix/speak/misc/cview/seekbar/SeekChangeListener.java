/*
 * setOnSeekChangeListener feeds these calls, one for each platform SeekBar callback.
 */
package com.solvilix.speak.misc.cview.seekbar;

/**
 * Listens to an IndicatorSeekBar: each progress change, and the start and end of a drag.
 */
public interface SeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
