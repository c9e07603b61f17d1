/*
 * Both public closers pass to one private close, which skips null and swallows IOException, so a
 * finally block can call them without a try of its own.
 */
package streams;

import java.io.IOException;

import okio.Sink;
import okio.Source;

/**
 * Closes okio streams, ignoring nulls and close errors.
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    public static void closeSink(Sink sink) {
        close(sink);
    }

    public static void closeSource(Source source) {
        close(source);
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
