/*
 * Process-wide singleton that reads consolidation records from a private preferences file, one
 * Gson JSON entry per lesson id. The file is looked up through AppContextHolder on every call, so
 * that holder must have its context before the first call.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.solvilix.base.android.AppContextHolder;
import com.solvilix.speak.common.model.ConsolidationRecord;

/** The sentences recorded in each lesson's consolidation, kept on the device by lesson id. */
public class ConsolidationRecordStore {

    private static final ConsolidationRecordStore INSTANCE = new ConsolidationRecordStore();

    public static ConsolidationRecordStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return AppContextHolder.getContext().getSharedPreferences("consolidation_records", Context.MODE_PRIVATE);
    }

    /** The lesson's record, or null when none is kept. */
    public ConsolidationRecord getRecord(String lessonId) {
        String json = preferences().getString(lessonId, null);
        // Nothing is cached: each call parses the stored JSON again and returns a new object.
        return json == null ? null : new Gson().fromJson(json, ConsolidationRecord.class);
    }
}
