/*
 * Each close runs only for a non-null stream and swallows IOException; unchecked exceptions from
 * close still propagate to the caller.
 */
package utils;

import java.io.IOException;

import okio.Sink;
import okio.Source;

/** Closes okio streams, ignoring a null one and a failing close. */
public final class IoUtils {

    private IoUtils() {
    }

    public static void closeSink(Sink sink) {
        if (sink != null) {
            try {
                sink.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void closeSource(Source source) {
        if (source != null) {
            try {
                source.close();
            } catch (IOException ignored) {
            }
        }
    }
}
