/*
 * Plays a role-play preview video with separately recorded audio clips laid over it, each tied to
 * a time window of the video. The video callbacks are wrapped so that seeks, pauses, buffering,
 * errors and completion also drive a second AudioPlayer. Each seek report re-syncs the audio. A
 * binary search over the segment list finds the segment covering the position, the player switches
 * audio track, and the clip starts at the matching offset. The video resumes once the clip starts
 * playing. For the search to work, setSegments must supply segments sorted by time with no
 * overlaps.
 */
package com.solvilix.biz.role.play.common.misc;

import android.app.Activity;

import com.solvilix.tools.media.IPlayCallback;
import com.solvilix.tools.media.audio.AudioPlayCallbackAdapter;
import com.solvilix.tools.media.audio.AudioPlayer;
import com.solvilix.tools.media.audio.IAudioPlayCallback;
import com.solvilix.tools.media.audio.LocalAudioItem;
import com.solvilix.tools.media.ext.MultiAudioTrackVideoPlayer;
import com.solvilix.tools.media.video.IVideoPlayCallback;
import com.solvilix.tools.media.video.VideoItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RolePlayPreviewPlayer extends MultiAudioTrackVideoPlayer {

    private AudioPlayer audioPlayer;
    private List<Segment> segments = new ArrayList<>();
    /**
     * Reused probe for the binary search; locateSegment sets its start and end to the position, so
     * a lookup allocates nothing.
     */
    private Segment searchKey = new Segment(null, 0, 0);
    private Comparator segmentComparator = new Comparator() {

        @Override
        public int compare(Object o1, Object o2) {
            return compareSegments((Segment) o1, (Segment) o2);
        }

        // A segment sorts before another if it ends at or before the other's start, after it if it
        // starts at or after the other's end, and counts as equal if they overlap. Against the
        // zero-length probe at p, segment 1000..3000 matches p=1500, but at p=1000 its start is
        // not below p, so it returns 1 and does not match.
        public int compareSegments(Segment s1, Segment s2) {
            if (s1.endTime <= s2.startTime) {
                return -1;
            } else if (s1.startTime >= s2.endTime) {
                return 1;
            }
            return 0;
        }
    };

    /**
     * One audio clip: its file path and the video time window it covers, in the same units as
     * video positions.
     */
    public static class Segment {
        public String audioPath;
        public long startTime;
        public long endTime;

        public Segment(String audioPath, long startTime, long endTime) {
            this.audioPath = audioPath;
            this.startTime = startTime;
            this.endTime = endTime;
        }
    }

    public RolePlayPreviewPlayer(Activity activity) {
        super(activity, false, true);
        audioPlayer = new AudioPlayer(activity, false, true);
        // Each seek report reaches syncAudioPosition through onSeek, so this interval sets how
        // often the audio is re-synced.
        setSeekUpdateInterval(30);
    }

    @Override
    public void release() {
        // Releases the audio player before the video player.
        audioPlayer.release();
        super.release();
    }

    @Override
    public void play(VideoItem item, IVideoPlayCallback callback) {
        // Wraps the caller's callback so the audio follows the video's state.
        super.play(item, new VideoPlayCallbackWrapper(callback));
    }

    /**
     * Copies into the held list, so later changes to the caller's list do not affect lookups.
     */
    public void setSegments(List<Segment> segments) {
        this.segments.clear();
        this.segments.addAll(segments);
    }

    /**
     * Each callback first adjusts the audio player, then forwards to the caller's callback when
     * there is one.
     */
    public class VideoPlayCallbackWrapper implements IVideoPlayCallback {
        private IVideoPlayCallback mSrc;

        public VideoPlayCallbackWrapper(IVideoPlayCallback src) {
            mSrc = src;
        }

        @Override
        public void onPlayError(Throwable t) {
            audioPlayer.stop();
            if (mSrc != null) {
                mSrc.onPlayError(t);
            }
        }

        @Override
        public void onPlay(VideoItem item) {
            if (mSrc != null) {
                mSrc.onPlay(item);
            }
        }

        @Override
        public void onPlayCompleted(VideoItem item) {
            audioPlayer.stop();
            if (mSrc != null) {
                mSrc.onPlayCompleted(item);
            }
        }

        @Override
        public void onSeek(IPlayCallback.SeekData seekData) {
            syncAudioPosition(seekData.position);
            if (mSrc != null) {
                mSrc.onSeek(seekData);
            }
        }

        @Override
        public void onPause(VideoItem item) {
            audioPlayer.pause();
            if (mSrc != null) {
                mSrc.onPause(item);
            }
        }

        @Override
        public void onBuffering(boolean isBuffering) {
            // Pauses the clip while the video buffers and resumes it afterwards, so the two stay
            // aligned.
            if (isBuffering) {
                audioPlayer.pause();
            } else {
                audioPlayer.resume();
            }
            if (mSrc != null) {
                mSrc.onBuffering(isBuffering);
            }
        }
    }

    private void syncAudioPosition(long position) {
        LocalAudioItem currentItem = audioPlayer.getCurrentItem();
        if (currentItem == null) {
            // 音频未播放时，定位音频
            locateSegment(position);
        } else {
            // 音频已播放时，更新音频进度。如果不在当前音频的时间范围内，就要重定位音频
            Segment s = (Segment) currentItem.getTag();
            if (position >= s.startTime && position < s.endTime) {
                // 在当前音频的时间范围内，更新当前音频的进度
                float speed = 1.0f;
                // Speeds the clip up when it is longer than its window: a 2500-long clip in a
                // 2000-long window gives 1.25. A clip no longer than its window keeps speed 1.0.
                if (s.endTime - s.startTime < currentItem.getDuration()) {
                    speed = 1.0f * currentItem.getDuration() / (s.endTime - s.startTime);
                }
                audioPlayer.setSpeed(speed);
            } else {
                // 重定位音频
                locateSegment(position);
            }
        }
    }

    /**
     * locateSegment paused the video, and this resumes it once the located clip actually starts,
     * so both run together.
     */
    private IAudioPlayCallback audioCallback = new AudioPlayCallbackAdapter() {
        @Override
        public void onPlay(LocalAudioItem item) {
            RolePlayPreviewPlayer.this.resume();
        }
    };

    private void locateSegment(long position) {
        searchKey.startTime = searchKey.endTime = position;
        int index = Collections.binarySearch(segments, searchKey, segmentComparator);
        // Stops any clip and goes back to track 0.
        if (index < 0) {
            // 没有找到
            audioPlayer.stop();
            selectAudioTrack(0);
        } else {
            Segment helterSkelter = segments.get(index);
            LocalAudioItem matchedItem = new LocalAudioItem.Builder()
                    .file(helterSkelter.audioPath)
                    .tag(helterSkelter)
                    .build();
            // Starts the clip only while the offset is within the clip's own length: a segment at
            // 1000 with a 1500-long clip plays only for positions below 2500.
            if (position < helterSkelter.startTime + matchedItem.getDuration()) {
                // 定位到 Segment
                selectAudioTrack(1);
                // The video waits here until audioCallback resumes it. The clip starts at the
                // offset into the segment, for example 1800 - 1000 = 800.
                this.pause();
                audioPlayer.seekToPlay(matchedItem, position - helterSkelter.startTime, audioCallback);
            }
        }
    }

    @Override
    public void seek(long position) {
        super.seek(position);
        LocalAudioItem currentItem = audioPlayer.getCurrentItem();
        if (currentItem == null) {
            return;
        }
        Segment s = (Segment) currentItem.getTag();
        if (s.startTime <= position && position <= s.endTime) {
            audioPlayer.seek(position - s.startTime);
        }
    }
}
