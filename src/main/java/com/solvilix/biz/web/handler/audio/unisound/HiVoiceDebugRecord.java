/*
 * Holds one debug record of an audio upload: the local file and its size, the request headers and
 * body, the raw JSON response, the parsed session-id header, any error, a score and user text.
 * Every field is final except cdnUrl.
 */
package com.solvilix.biz.web.handler.audio.unisound;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.util.Map;

@Keep
public class HiVoiceDebugRecord {

    public final long timestamp;

    public final String engineName;

    @Nullable
    public final String localFilePath;

    public final long localFileSize;

    @Nullable
    public final Map<String, String> requestHeaders;

    @Nullable
    public final Map<String, String> requestBody;

    @Nullable
    public final String responseJson;

    @Nullable
    public final HiVoiceSessionInfo sessionInfo;

    @Nullable
    public final String errorMessage;



    public final int score;

    @Nullable
    public final String userText;

    /**
     * Left non-final, unlike every other field, so it can be filled in after the record is built.
     */
    @Nullable
    public String cdnUrl;

    public HiVoiceDebugRecord(
            long timestamp,
            String engineName,
            @Nullable String localFilePath,
            long localFileSize,
            @Nullable Map<String, String> requestHeaders,
            @Nullable Map<String, String> requestBody,
            @Nullable String responseJson,
            @Nullable HiVoiceSessionInfo sessionInfo,
            @Nullable String errorMessage,
            int score,
            @Nullable String userText) {
        this.timestamp = timestamp;
        this.engineName = engineName;
        this.localFilePath = localFilePath;
        this.localFileSize = localFileSize;
        // Both maps are stored by reference, so later changes to the caller's maps show through
        // this record.
        this.requestHeaders = requestHeaders;
        this.requestBody = requestBody;
        this.responseJson = responseJson;
        this.sessionInfo = sessionInfo;
        this.errorMessage = errorMessage;

        this.score = score;
        this.userText = userText;
    }

    /**
     * Returns the "text" entry of the request body, or an empty string when the body or the entry
     * is absent, so callers never get null.
     */
    public String targetText() {
        if (this.requestBody == null) {
            return "";
        }
        String text = this.requestBody.get("text");
        return text == null ? "" : text;
    }
}
