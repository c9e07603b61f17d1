/*
 * Keeps its own copy of the cue list and finds the cue for a playback time by a linear scan.
 */
package com.solvilix.tools.media.widget.subtitle;

import java.util.ArrayList;
import java.util.List;

/** A video's subtitles: the cue shown at a time is the one whose span holds it. */
public class SubtitleTrack {
    private final List<SubtitleCue> cues;

    public SubtitleTrack(List<SubtitleCue> cues) {
        // Copied, so later edits to the caller's list don't change the track; a null list throws
        // NullPointerException.
        this.cues = new ArrayList<>(cues);
    }

    public List<SubtitleCue> getCues() {
        // Returns the track's own list, so changes made through it affect cueAt.
        return cues;
    }

    /** The cue at the time (ms), or null between cues. */
    public SubtitleCue cueAt(long time) {
        // Scans in list order and returns the first match, so among overlapping cues the earlier
        // one in the list wins. For example, a cue spanning 1000..3000 holds 1000 and 2999 but not
        // 3000.
        for (SubtitleCue cue : cues) {
            if (time >= cue.startTime && time < cue.endTime) {
                return cue;
            }
        }
        return null;
    }
}
