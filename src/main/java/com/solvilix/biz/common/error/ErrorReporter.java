/*
 * Sends failures the screen has already handled to the crash reporter through one static call; the
 * class cannot be instantiated.
 */
package com.solvilix.biz.common.error;

import sentry.ExceptionLogger;

/**
 * Reports a failure the screen has already handled (loading hidden, retry shown) to the crash
 * reporter; the user is told nothing. A null failure is ignored.
 */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    public static void report(Throwable e) {
        if (e != null) {
            ExceptionLogger.report(e);
        }
    }
}
