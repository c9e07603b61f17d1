package com.solvilix.biz.web.handler.audio.unisound;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

/**
 * Parsed representation of the 华音 response header {@code session-id}, whose value is
 * {@code <area>:<createTime>:<sessionId>}.
 *
 * <p>The audio play URL is built as:
 * <pre>
 * url = (isHttps ? "https" : "http")
 *     + "://edu.hivoice.cn/WebAudio-1.0-SNAPSHOT/audio/play/"
 *     + sessionId + "/" + createTime + "/" + area;
 * </pre>
 */
@Keep
public class HiVoiceSessionInfo {

    private static final String AUDIO_PLAY_BASE = "://edu.hivoice.cn/WebAudio-1.0-SNAPSHOT/audio/play/";

    /** First field of the header value. */
    public final String area;

    /** Second field of the header value. */
    public final String createTime;

    /** Session identifier: the remaining fields of the header value. */
    public final String sessionId;

    /**
     * Audio play URL. Scheme depends on the {@code isHttps} flag supplied to
     * {@link #parse(String, boolean)}.
     */
    public final String audioPlayUrl;

    /**
     * The trimmed raw header value.
     */
    public final String rawHeader;

    private HiVoiceSessionInfo(String area, String createTime, String sessionId,
                               String audioPlayUrl, String rawHeader) {
        this.area = area;
        this.createTime = createTime;
        this.sessionId = sessionId;
        this.audioPlayUrl = audioPlayUrl;
        this.rawHeader = rawHeader;
    }

    /**
     * Parse the header {@code session-id} into a {@link HiVoiceSessionInfo}.
     *
     * @param raw value of the {@code session-id} response header, may be {@code null}.
     * @param isHttps whether the playback URL should use {@code https://} (otherwise {@code http://}).
     * @return parsed info, or {@code null} if {@code raw} is null, blank, or does not
     *         look like a valid {@code <area>:<createTime>:<sessionId>} string.
     */
    @Nullable
    public static HiVoiceSessionInfo parse(@Nullable String raw, boolean isHttps) {
        if (raw == null) {
            return null;
        }
        String trimmed = raw.trim();
        if (trimmed.isEmpty()) {
            return null;
        }
        // Example: "a:123:x:y" splits into area "a", createTime "123" and sessionId "x:y".
        String[] parts = trimmed.split(":");
        // Fewer than three fields is rejected. Trailing empty strings are dropped by split, so
        // "a:b:" also fails here.
        if (parts.length < 3) {
            return null;
        }
        String area = parts[0];
        String createTime = parts[1];
        // Rejoin any remaining colons into sessionId.
        StringBuilder sb = new StringBuilder(parts[2]);
        for (int i = 3; i < parts.length; i++) {
            sb.append(':').append(parts[i]);
        }
        String sessionId = sb.toString();
        // Empty leading fields, as in "::x", are rejected too.
        if (area.isEmpty() || createTime.isEmpty() || sessionId.isEmpty()) {
            return null;
        }

        String scheme = isHttps ? "https" : "http";
        String audioPlayUrl = scheme + AUDIO_PLAY_BASE
                + sessionId + "/" + createTime + "/" + area;

        return new HiVoiceSessionInfo(area, createTime, sessionId, audioPlayUrl, trimmed);
    }
}
