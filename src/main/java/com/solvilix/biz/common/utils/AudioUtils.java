/*
 * Builds word-audio file paths by accent and reads an audio file's duration from its metadata.
 */
package com.solvilix.biz.common.utils;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.solvilix.biz.common.constant.AudioType;

public class AudioUtils {

    public static String getDefaultWordAudioPath(String base) {
        return getWordAudioPath(base, AudioType.US); // 默认美音
    }

    /**
     * The path is plain concatenation, so base must end with its own separator: "/a/" with UK
     * gives "/a/uk.word". Any other type, MUTE and null included, gets the US name.
     */
    public static String getWordAudioPath(String base, AudioType audioType) {
        if (audioType == AudioType.UK) {
            return base + "uk.word";
        }

        return base + "us.word";
    }

    /**
     * Returns 0 when the file cannot be read, when the duration key is missing or empty, or when
     * the value is not a number. The retriever is released in every case.
     */
    public static long getAudioDurationMillis(String audioFilePath) {
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(audioFilePath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (!TextUtils.isEmpty(duration)) {
                return Long.parseLong(duration);
            }
        } catch (Throwable ignored) {
        } finally {
            releaseRetriever(retriever);
        }
        return 0L;
    }

    public static void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            if (retriever != null) {
                retriever.release();
            }
        } catch (Throwable ignored) {
        }
    }
}
