/*
 * Indexes subtitle cues by time so the cue shown at a playback position can be found by binary
 * search. The constructor copies each cue and its timestamp into two parallel lists at the same
 * index, and lookups search the timestamp list and return the cue at the index found.
 */
package com.solvilix.tools.media.video.subtitle;

import com.solvilix.tools.media.widget.subtitle.SubtitleCue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 按时间戳搜索字幕
 */
public class SubtitleData {

    private List<Timestamp> timestamps = new ArrayList<>();
    private List<SubtitleCue> subtitles = new ArrayList<>();
    /**
     * The list element is lhs and the search key is rhs; overlapping intervals, end points
     * included, compare equal, so a zero-length key at 2000 matches a cue spanning 1000 to 2000.
     */
    private Comparator comparator = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            return compareTimestamps((Timestamp) o1, (Timestamp) o2);
        }

        // 时间段有重叠即视为相等，供二分查找定位包含某一时刻的字幕
        public int compareTimestamps(Timestamp lhs, Timestamp rhs) {
            if (lhs.getEndTime() < rhs.getStartTime()) {
                return -1;
            }
            if (lhs.getStartTime() > rhs.getEndTime()) {
                return 1;
            }
            return 0;
        }

    };

    public SubtitleData(List<SubtitleCue> list) {
        for (SubtitleCue sub : list) {
            subtitles.add(sub);
            timestamps.add(sub.getTimestamp());
        }
    }

    public SubtitleCue get(long time) {
        Timestamp timestamp = new Timestamp();
        timestamp.setEndTime(time);
        timestamp.setStartTime(time);
        // The result is only defined when the timestamps are in ascending, non-overlapping order;
        // a negative index means no cue covers the time.
        int index = Collections.binarySearch(timestamps, timestamp, comparator);
        return index < 0 ? null : subtitles.get(index);
    }

    public Collection<SubtitleCue> getAllSubtitle() {
        return subtitles;
    }

    /** The cues in time order. */
    public List<SubtitleCue> getCues() {
        return subtitles;
    }

    /** The cue covering the time, or null. */
    public SubtitleCue findCueAt(long time) {
        return get(time);
    }

    public SubtitleCue findCue(long time) {
        return findCueAt(time);
    }

}
