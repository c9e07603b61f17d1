/*
 * Holds a chapter's cues as a read-only list, together with the chapter, an optional record and an
 * audio request built from the chapter's video URL. findCue binary-searches the cues by time, so
 * the list must be ordered by time without overlaps. The parser keeps input order and does not
 * sort.
 */
package com.talvobex.speaking.biz.selvodex.scene.subtitle;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.talvobex.speaking.biz.selvodex.api.SelvoDexApi;
import com.solvilix.tools.media.widget.subtitle.SubtitleCue;
import com.solvilix.tools.media.video.subtitle.SubtitleData;
import media.AudioRequest;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class SubtitleTrack extends SubtitleData {
    @SuppressLint("RestrictedApi")
    private final SubtitleCue searchKey = new SubtitleCue();

    @SuppressLint("RestrictedApi")
    private final Comparator<SubtitleCue> timeComparator = (SubtitleCue obj1, SubtitleCue obj2) -> {
        if (obj1.endTime <= obj2.startTime) {
            return -1;
        } else if (obj1.startTime > obj2.endTime) {
            return 1;
        } else {
            return 0;
        }
    };

    // 构建该字幕的记录，直接由章节构建时为 null
    private final Object record;
    private final SelvoDexApi.UserChapter chapter;
    private final AudioRequest videoSource;

    @SuppressLint("RestrictedApi")
    public SubtitleTrack(@NonNull SelvoDexApi.UserChapter chapter,
                         @NonNull List<? extends SentenceSubtitle> subtitles) {
        this(chapter, subtitles, null);
    }


    @SuppressLint("RestrictedApi")
    public SubtitleTrack(SelvoDexApi.UserChapter chapter,
                         @NonNull List<? extends SentenceSubtitle> subtitles,
                         Object record) {
        // The wrapper stops writes through this track, but it is a view, so later changes to the
        // caller's list still show.
        super(Collections.unmodifiableList(subtitles));
        this.chapter = chapter;
        this.record = record;
        this.videoSource = new AudioRequest.AudioRequestBuilder()
                .videoUrl(chapter.getVideoUrl())
                .build();
    }

    @SuppressWarnings("unchecked")
    public <T> T getRecord() {
        return (T) record;
    }

    @NonNull
    public SelvoDexApi.UserChapter getChapter() {
        return this.chapter;
    }


    @SuppressLint("RestrictedApi")
    @Override
    public @Nullable SentenceSubtitle findCue(long startTime) {
        List<SubtitleCue> cues = getCues();
        SubtitleCue searchKey = this.searchKey;
        searchKey.startTime = startTime;
        searchKey.endTime = startTime;
        final int position = Collections.binarySearch(cues, this.searchKey, this.timeComparator);
        // A time in a gap between cues gives a negative position, and so null.
        if (position >= 0 && position < cues.size()) {
            return (SentenceSubtitle) cues.get(position);
        }
        return null;
    }

    public AudioRequest getVideoSource() {
        return videoSource;
    }

    public @Nullable SentenceSubtitle getSubtitle(int position) {
        final List<SubtitleCue> texts = getCues();
        if (position >= 0 && position < texts.size()) {
            return (SentenceSubtitle) texts.get(position);
        }
        return null;
    }
}
