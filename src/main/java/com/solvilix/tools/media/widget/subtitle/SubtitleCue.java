/*
 * One cue with public mutable fields. getTimestamp builds a new Timestamp on each call, so editing
 * the returned object does not move the cue; getHighlightContent returns the text field.
 */
package com.solvilix.tools.media.widget.subtitle;

import com.solvilix.tools.media.video.subtitle.Timestamp;

/**
 * One subtitle line: its time span in milliseconds, its text and translation.
 */
public class SubtitleCue {

    /**
     * The span is half-open: SubtitleTrack.cueAt counts startTime but not endTime.
     */
    public long startTime;
    public long endTime;
    public CharSequence text;
    public CharSequence translation;

    public Timestamp getTimestamp() {
        Timestamp timestamp = new Timestamp();
        timestamp.setStartTime(startTime);
        timestamp.setEndTime(endTime);
        return timestamp;
    }

    public CharSequence getHighlightContent() {
        return text;
    }

    public CharSequence getTranslation() {
        return translation;
    }
}
