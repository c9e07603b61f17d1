/*
 * Reads a media file's duration from its metadata.
 */
package com.talvobex.speaking.utils;

import android.media.MediaMetadataRetriever;

public class MediaUtils {

    /**
     * Returns the metadata duration, which Android reports in milliseconds. Any failure, such as
     * an unreadable path or missing duration metadata that makes parsing fail, gives 0; the
     * retriever is released in every case.
     */
    public static long getDuration(String path) {
        MediaMetadataRetriever mmr = null;
        try {
            mmr = new MediaMetadataRetriever();
            mmr.setDataSource(path);
            String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return Long.parseLong(durationStr);
        } catch (Throwable e) {

        } finally {
            releaseRetriever(mmr);
        }

        return 0;
    }

    /**
     * Errors from release are swallowed so they cannot hide the result or the caught failure.
     */
    private static void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            if (retriever != null) {
                retriever.release();
            }
        } catch (Throwable e) {
        }
    }

}
