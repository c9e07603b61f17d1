/*
 * Reads the duration metadata of a local audio file and formats it as minutes and seconds; an
 * unreadable file or a missing value gives "0:00".
 */
package com.solvilix.biz.common.utils;

import android.media.MediaMetadataRetriever;

import java.util.Locale;

/** The length of a recorded audio file, as m:ss. */
public class DurationFormatter {

    public static String format(String audioPath) {
        long ms = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(audioPath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            ms = duration != null ? Long.parseLong(duration) : 0;
        } catch (RuntimeException e) {
            ms = 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        // Rounds to the nearest second: 61,499 ms gives 61 s, shown as "1:01", while 61,500 ms
        // gives 62 s, shown as "1:02".
        long seconds = (ms + 500) / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
