package com.solvilix.biz.web.handler.audio.unisound;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

/**
 * Result of a 华音 upload: the JSON response body together with the parsed
 * {@code session-id} response header.
 */
@Keep
public class HiVoiceUploadResult {

    /**
     * The raw JSON response body returned by 华音.
     */
    public final String responseJson;

    /**
     * Parsed {@code session-id} response header, or {@code null} if the header was missing / unparseable.
     */
    @Nullable
    public final HiVoiceSessionInfo sessionInfo;

    /**
     * responseJson is "" when the response had no body, as produced by UniSoundUploadHelper.
     */
    public HiVoiceUploadResult(String responseJson, @Nullable HiVoiceSessionInfo sessionInfo) {
        this.responseJson = responseJson;
        this.sessionInfo = sessionInfo;
    }
}
