package sentry;

import java.util.Map;

import io.sentry.Sentry;

/**
 * Sends the app's own error reports to the crash reporter.
 */
public final class ExceptionLogger {

    private ExceptionLogger() {
    }

    public static void report(String message) {
        Sentry.captureMessage(message);
    }

    public static void report(Throwable e) {
        Sentry.captureException(e);
    }

    /** Reports message under title with its extra data and the file attached. */
    public static void report(String title, String message, Map<String, String> extra, java.io.File file) {
        Sentry.captureMessage(message, scope -> {
            scope.setTag("title", title);
            for (Map.Entry<String, String> e : extra.entrySet()) {
                scope.setExtra(e.getKey(), e.getValue());
            }
            scope.addAttachment(new io.sentry.Attachment(file.getAbsolutePath()));
        });
    }

    /** Reports e with the reporting part's name as its "tag". */
    public static void report(Throwable e, String tag) {
        Sentry.captureException(e, scope -> scope.setTag("tag", tag));
    }

    /** Reports message with its extra data and tags, under the reporting part's name as its "tag". */
    public static void logMessage(String message, Map<String, Object> extra, Map<String, String> tags, String tag) {
        Sentry.captureMessage(message, scope -> {
            for (Map.Entry<String, Object> e : extra.entrySet()) {
                scope.setExtra(e.getKey(), String.valueOf(e.getValue()));
            }
            for (Map.Entry<String, String> e : tags.entrySet()) {
                scope.setTag(e.getKey(), String.valueOf(e.getValue()));
            }
            scope.setTag("tag", tag);
        });
    }

    public static void logException(Throwable e, String tag) {
        report(e, tag);
    }

    /** Marks in the trail of later reports that the app came to the foreground. */
    public static void onForeground() {
        Sentry.addBreadcrumb("app foreground");
    }
}
