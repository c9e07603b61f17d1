package sentry;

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

    /** Reports e with the reporting part's name as its "tag". */
    public static void report(Throwable e, String tag) {
        Sentry.captureException(e, scope -> scope.setTag("tag", tag));
    }

    /** Marks in the trail of later reports that the app came to the foreground. */
    public static void onForeground() {
        Sentry.addBreadcrumb("app foreground");
    }
}
