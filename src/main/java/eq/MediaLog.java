/*
 * Forwards media log messages to Logger under the single tag "SolvilixMedia", at debug, info,
 * warn, verbose and error levels.
 */
package eq;

import androidx.annotation.RestrictTo;

import logging.Logger;

/**
 * 日志输出控制类
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class MediaLog {

    public static void debug(String msg) {
        Logger.debug("SolvilixMedia", msg);
    }

    public static void info(String msg) {
        Logger.info("SolvilixMedia", msg);
    }


    public static void error(String msg, Throwable error) {
        // A null Throwable is logged at info level with a suffix instead of being passed to
        // Logger.error.
        if (error == null) {
            Logger.info("SolvilixMedia", msg + ", exception is null");
        } else {
            Logger.error("SolvilixMedia", msg, error);
        }
    }

    public static void warn(String msg) {
        Logger.warn("SolvilixMedia", msg);
    }

    public static void verbose(String msg) {
        Logger.verbose("SolvilixMedia", msg);
    }

    public static void logThrowable(Throwable e) {
        Logger.logThrowable("SolvilixMedia", e);
    }
}
