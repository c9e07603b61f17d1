/*
 * Immutable, and a new one is made for each progress change; fromUser is false when code rather
 * than a drag made the change.
 */
package com.solvilix.speak.misc.cview.seekbar;

/**
 * What an IndicatorSeekBar reports while it is moved: the bar and its progress.
 */
public class SeekParams {
    public final IndicatorSeekBar seekBar;
    public final int progress;
    public final boolean fromUser;

    public SeekParams(IndicatorSeekBar seekBar, int progress, boolean fromUser) {
        this.seekBar = seekBar;
        this.progress = progress;
        this.fromUser = fromUser;
    }
}
