/*
 * Reads and writes the whole pending-log list as one JSON file in the app's files directory. Both
 * methods are synchronized on the class, so a load through LogStore never overlaps a save through
 * it.
 */
package com.solvilix.biz.log;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvilix.tools.logger.common.model.LogMessage;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * The trace logs not yet confirmed sent, kept as JSON in files/trace_logs.json across restarts.
 */
public final class LogStore {

    private LogStore() {
    }

    private static File file(Context context) {
        return new File(context.getFilesDir(), "trace_logs.json");
    }

    /** Returns null when nothing is stored. */
    public static synchronized List<LogMessage> load(Context context) throws IOException {
        File file = file(context);
        if (!file.exists()) {
            return null;
        }
        // The TypeToken keeps the element type, so Gson builds LogMessage objects rather than
        // maps.
        return new Gson().fromJson(FileUtils.readFileToString(file, StandardCharsets.UTF_8),
                new TypeToken<List<LogMessage>>() { }.getType());
    }

    public static synchronized void save(Context context, List<LogMessage> messages) throws IOException {
        // Overwrites the whole file; saving an empty list writes "[]" instead of deleting the
        // file, so a later load returns an empty list rather than null.
        FileUtils.writeStringToFile(file(context), new Gson().toJson(messages), StandardCharsets.UTF_8);
    }
}
