/*
 * Process-wide store of recent HiVoiceDebugRecord entries, newest first and capped at 50, plus
 * helpers that pull a score and usertext out of a result JSON. A CDN URL can arrive before or
 * after the record for the same local file. cacheCdnUrl sets the URL on an existing record or
 * parks it in a map, and addRecord takes any parked URL when the record arrives. Mutating methods
 * and getRecords share the instance lock, while the volatile session id is set and read without
 * it.
 */
package app.voice;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvilix.biz.web.handler.audio.unisound.HiVoiceDebugRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 语音识别历史记录的缓存
 */
public class VoiceRecordCache {

    /**
     * Returns -1 for null or empty input, non-object JSON, a missing score, or any parse or
     * conversion failure; for example, {"score":85} gives 85 and {"score":"x"} gives -1.
     */
    public static int parseScore(String json) {
        int score = -1;
        if (json == null || json.isEmpty()) {
            return score;
        }
        try {
            JsonParser parser = new JsonParser();
            JsonElement element = parser.parse(json);

            if (!element.isJsonObject()) {
                return score;
            }

            JsonObject itemObj = element.getAsJsonObject();
            if (!itemObj.has("score")) {
                return score;
            }
            score = itemObj.get("score").getAsInt();
        } catch (Throwable ignore) {
        }
        return score;
    }

    /**
     * Returns the usertext of the first element of lines, so {"lines":[{"usertext":"hi"}]} gives
     * hi; any missing level, wrong JSON type or failure yields null.
     */
    public static String parseUserText(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            JsonParser parser = new JsonParser();
            JsonElement element = parser.parse(json);
            if (!element.isJsonObject()) {
                return null;
            }

            JsonObject itemObj = element.getAsJsonObject();
            if (!itemObj.has("lines")) {
                return null;
            }

            JsonElement linesElement = itemObj.get("lines");
            if (!linesElement.isJsonArray()) {
                return null;
            }
            JsonArray linesArr = linesElement.getAsJsonArray();
            if (linesArr.size() == 0) {
                return null;
            }
            JsonElement lineElement = linesArr.get(0);
            if (!lineElement.isJsonObject()) {
                return null;
            }
            JsonObject lineObj = lineElement.getAsJsonObject();
            if (!lineObj.has("usertext")) {
                return null;
            }
            return lineObj.get("usertext").getAsString();
        } catch (Throwable ignore) {
        }
        return null;
    }

    private final List<HiVoiceDebugRecord> records = new ArrayList<HiVoiceDebugRecord>();

    private final Map<String, String> cdnUrlCache = new HashMap<String, String>();

    private volatile String sessionId;

    private static final VoiceRecordCache instance = new VoiceRecordCache();
    public static VoiceRecordCache getInstance() {
        return instance;
    }

    private VoiceRecordCache() {
    }

    /**
     * 缓存cdn地址；对应的录音记录尚未添加时，先暂存，待添加记录时再设置
     */
    public synchronized void cacheCdnUrl(@NonNull String localFilePath, @NonNull String cdnUrl) {
        for (HiVoiceDebugRecord record : records) {
            if (localFilePath.equals(record.localFilePath)) {
                record.cdnUrl = cdnUrl;
                return;
            }
        }
        // A later URL for the same path replaces an earlier parked one.
        cdnUrlCache.put(localFilePath, cdnUrl);
    }

    /**
     * Empties only the records; URLs parked in cdnUrlCache stay.
     */
    public synchronized void clear() {
        records.clear();
    }

    @Nullable
    public String getSessionId() {
        return this.sessionId;
    }

    public synchronized void addRecord(HiVoiceDebugRecord record) {
        final String localFilePath = record.localFilePath;
        if (localFilePath != null) {
            String cdnUrl = cdnUrlCache.remove(localFilePath);
            // A URL already on the record wins; the parked one is still removed from the map.
            if (cdnUrl != null && record.cdnUrl == null) {
                record.cdnUrl = cdnUrl;
            }
        }
        records.add(0, record);
        // The oldest entries sit at the end, so adding a 51st record drops the oldest one.
        while (records.size() > 50) {
            records.remove(records.size() - 1);
        }
    }

    public void setSessionId(@NonNull String sessionId) {
        this.sessionId = sessionId;
    }

    @NonNull
    public synchronized List<HiVoiceDebugRecord> getRecords() {
        // Returns a copy, so later changes to the cache don't show in the caller's list.
        return Collections.unmodifiableList(new ArrayList<>(records));
    }

}
