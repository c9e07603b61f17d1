/*
 * Static helpers that build Sentry events. An ANR becomes an error-level event tagged anr, with
 * the stack and every extra entry as extras and each readable file attached. A leak is captured as
 * an exception, with the heap dump attached when it can be read.
 */
package report;

import java.io.File;
import java.util.List;
import java.util.Map;

import io.sentry.Attachment;
import io.sentry.Hint;
import io.sentry.Sentry;
import io.sentry.SentryEvent;
import io.sentry.SentryLevel;
import io.sentry.protocol.Message;

/**
 * Sends the performance monitors' findings (ANRs, memory leaks) to crash reporting. Until crash
 * reporting is started (after the privacy notice) Sentry drops them.
 */
public final class Reporter {
    private Reporter() {
    }

    public static void reportAnr(String message, String stack, List<String> files, Map<String, String> extra) {
        SentryEvent event = new SentryEvent();
        Message m = new Message();
        m.setMessage(message);
        event.setMessage(m);
        event.setLevel(SentryLevel.ERROR);
        event.setTag("type", "anr");
        event.setExtra("stack", stack);
        // Extras are set after the stack, so an extra keyed stack replaces it.
        for (Map.Entry<String, String> entry : extra.entrySet()) {
            event.setExtra(entry.getKey(), entry.getValue());
        }
        Hint hint = new Hint();
        for (String path : files) {
            // Missing or unreadable paths are skipped, so a file removed before reporting drops
            // out instead of spoiling the capture.
            if (new File(path).canRead()) {
                hint.addAttachment(new Attachment(path));
            }
        }
        Sentry.captureEvent(event, hint);
    }

    public static void reportLeak(Throwable leak) {
        Sentry.captureException(leak);
    }

    public static void reportLeakWithHprof(Throwable leak, File hprof) {
        Hint hint = new Hint();
        // The same readability rule as for ANR files: an unreadable dump still sends the leak,
        // just without an attachment.
        if (hprof.canRead()) {
            hint.addAttachment(new Attachment(hprof.getPath()));
        }
        Sentry.captureException(leak, hint);
    }
}
