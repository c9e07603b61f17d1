/*
 * Walks a playlist's URLs in order and answers title, subtitle and duration queries for it.
 * hasNext and next share a cursor that starts before the first URL. getDurationMs lazily starts
 * one background job on the supplied executor; the job probes URLs until one yields a positive
 * duration and stores it in durationMs, and callers read -1 until then. durationState records
 * whether that job has not started, is running, has succeeded or has failed, and
 * cancelDurationFetch interrupts it.
 */
package com.solvilix.tools.media;

import android.content.ContentResolver;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.util.Util;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.tools.media.widget.subtitle.SubtitleCue;
import com.solvilix.tools.media.widget.subtitle.SubtitleTrack;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import medialog.MediaLog;

class PlaybackTask {
    private PlaybackSource playlist;
    private ExecutorService executor;
    /**
     * Cursor into the playlist URLs; -1 means next() has not been called yet.
     */
    private int index;
    // -1: not fetched, 1: fetching, 0: fetched, 2: failed
    private int durationState;
    /**
     * Stays -1 until the background fetch finds a positive duration.
     */
    private long durationMs;
    private Future<?> durationFuture;

    public PlaybackTask(PlaybackSource playlist, ExecutorService executor) {
        MethodTrace.enter(31476);
        index = -1;
        durationState = -1;
        durationMs = -1;
        this.playlist = playlist;
        this.executor = executor;
        MethodTrace.exit(31476);
    }

    /**
     * Returns null instead of throwing when index is outside the URL list, for example -1 or the
     * list size.
     */
    private String getUrlAt(int index) {
        MethodTrace.enter(31483);
        String url = null;
        if (index >= 0 && index < playlist.getUrls().size()) {
            url = playlist.getUrls().get(index);
        }
        MethodTrace.exit(31483);
        return url;
    }

    public boolean hasNext() {
        MethodTrace.enter(31477);
        // Example with two URLs: index -1 gives true (0 < 2); after two next() calls index is 1,
        // and 2 < 2 gives false.
        boolean hasMore = index + 1 >= 0 && index + 1 < playlist.getUrls().size();
        MethodTrace.exit(31477);
        return hasMore;
    }

    public String next() {
        MethodTrace.enter(31478);
        // Pre-increments the cursor, so the first call returns URL 0; a call past the end still
        // advances index and returns null.
        String url = getUrlAt(++index);
        MethodTrace.exit(31478);
        return url;
    }

    public PlaybackSource getPlaylist() {
        MethodTrace.enter(31479);
        PlaybackSource playlist = this.playlist;
        MethodTrace.exit(31479);
        return playlist;
    }

    public String getTitle() {
        MethodTrace.enter(31480);
        String title = playlist.getTitle();
        MethodTrace.exit(31480);
        return title;
    }

    public String getSubtitlePath() {
        MethodTrace.enter(31481);
        String subtitlePath = playlist.getSubtitlePath();
        MethodTrace.exit(31481);
        return subtitlePath;
    }

    /**
     * Returns null when the playlist has no subtitle track; otherwise the lookup for the given
     * time is left to the track.
     */
    public SubtitleCue getSubtitleCue(long playbackTimeMillis) {
        MethodTrace.enter(31482);
        SubtitleTrack subtitleTrack = playlist.getSubtitleTrack();
        if (subtitleTrack == null) {
            MethodTrace.exit(31482);
            return null;
        }
        SubtitleCue cue = subtitleTrack.getCueAt(playbackTimeMillis);
        MethodTrace.exit(31482);
        return cue;
    }

    /**
     * Never blocks on the fetch. The first call with a non-empty URL list starts it and returns
     * -1, and later calls return whatever the job has stored. The state is never set back to -1,
     * so each task fetches at most once, even after a failure or a cancel.
     */
    public synchronized long getDurationMs() {
        MethodTrace.enter(31484);
        if (durationState == -1 && !playlist.getUrls().isEmpty()) {
            MediaLog.debug("fetch duration from playback task");
            startDurationFetch();
        }
        long duration = durationMs;
        MethodTrace.exit(31484);
        return duration;
    }

    private void startDurationFetch() {
        MethodTrace.enter(31485);
        // Marked as fetching before submit, and this runs under getDurationMs's lock, so a
        // concurrent getDurationMs cannot start a second job.
        durationState = 1;
        durationFuture = executor.submit(new Runnable() {
            {
                MethodTrace.enter(31474);
                MethodTrace.exit(31474);
            }

            @Override
            public void run() {
                MethodTrace.enter(31475);
                MediaLog.debug("fetch media duration");
                try {
                    for (int i = 0; i < playlist.getUrls().size(); ++i) {
                        String mediaUrl = playlist.getUrls().get(i);
                        // Empty entries and schemes other than file, http and https are skipped
                        // rather than failing the whole fetch.
                        if (TextUtils.isEmpty(mediaUrl)) {
                            continue;
                        }
                        Uri uri = Uri.parse(mediaUrl);
                        String scheme = uri.getScheme();
                        if (!TextUtils.equals(ContentResolver.SCHEME_FILE, scheme) &&
                                !TextUtils.equals("http", scheme) &&
                                !TextUtils.equals("https", scheme)) {
                            continue;
                        }
                        long duration;
                        // File URIs go through fetchLocalDuration, which filters out asset paths;
                        // http and https are passed straight to the native probe.
                        if (TextUtils.equals(ContentResolver.SCHEME_FILE, scheme)) {
                            duration = fetchLocalDuration(uri);
                        } else {
                            duration = fetchDurationNative(uri.toString());
                        }
                        MediaLog.debug("media duration: " + duration);
                        // The first URL with a positive duration wins; zero or negative results
                        // move on to the next URL.
                        if (duration > 0) {
                            durationMs = duration;
                            durationState = 0;
                            MethodTrace.exit(31475);
                            return;
                        }
                    }
                    // Reached when every URL was skipped or gave no positive duration.
                    durationState = 2;
                } catch (Throwable t) {
                    MediaLog.error("playback task fetch media duration error", t);
                    durationState = 2;
                }
                MethodTrace.exit(31475);
            }
        });
        MethodTrace.exit(31485);
    }

    private long fetchLocalDuration(Uri uri) {
        MethodTrace.enter(31486);
        MediaLog.trace("fetchLocalAudioDuration");
        long duration = -1;
        // Util.isLocalFileUri accepts file URIs and URIs without a scheme; anything else keeps the
        // -1 result.
        if (Util.isLocalFileUri(uri)) {
            String assetsDir = "/android_asset/";
            // Paths under /android_asset/ are not probed and return -1, so the loop goes on to the
            // next URL.
            if (uri.getPath().startsWith(assetsDir)) {
                MethodTrace.exit(31486);
                return -1;
            }
            duration = fetchDurationNative(uri.toString());
        }
        MethodTrace.exit(31486);
        return duration;
    }

    /**
     * Native probe; callers treat a result above zero as the duration in milliseconds.
     */
    private native long fetchDurationNative(String path);

    public void cancelDurationFetch() {
        MethodTrace.enter(31487);
        if (durationFuture != null) {
            // cancel(true) interrupts a running job; durationState is left unchanged.
            durationFuture.cancel(true);
            durationFuture = null;
        }
        MethodTrace.exit(31487);
    }
}
