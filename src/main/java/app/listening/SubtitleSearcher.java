/*
 * Finds the subtitle cue covering a playback time by binary-searching the SubtitleData cue list
 * with one reusable probe cue and an overlap comparator. binarySearch is only defined on sorted
 * input, so findCueAt needs the cues sorted by time and not overlapping.
 */
package app.listening;

import android.annotation.SuppressLint;

import com.solvilix.tools.media.widget.subtitle.SubtitleCue;
import com.solvilix.tools.media.video.subtitle.SubtitleData;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SubtitleSearcher extends SubtitleData {
    @SuppressLint("RestrictedApi")
    private final SubtitleCue probe;

    @SuppressLint("RestrictedApi")
    private final Comparator<SubtitleCue> cueComparator;

    @SuppressLint("RestrictedApi")
    public SubtitleSearcher(List<SubtitleCue> list) {
        super(list);
        // Each findCueAt call overwrites this one probe's start and end times.
        this.probe = new SubtitleCue();
        this.cueComparator = (first, second) -> compareCues(first, second);
    }

    // Overlapping cues compare as equal, so a zero-length probe finds the cue containing its time.
    private static int compareCues(SubtitleCue first, SubtitleCue second) {
        // binarySearch passes the list cue first and the probe second: for cue 1000–2000, probe
        // 1500 gives 0 (found), 2500 gives -1 (search right), 500 gives 1; probe 1000 matches but
        // 2000 does not, so the start is inclusive and the end exclusive.
        if (first.endTime <= second.startTime) {
            return -1;
        } else {
            return first.startTime <= second.endTime ? 0 : 1;
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    public SubtitleCue findCueAt(long currentTime) {
        this.probe.startTime = currentTime;
        this.probe.endTime = currentTime;
        List list = this.getCues();
        // A negative index means no cue covers the time, and null is returned.
        int index = Collections.binarySearch(list, this.probe, this.cueComparator);
        return index >= 0 && index < list.size() ? (SubtitleCue) list.get(index) : null;
    }
}
