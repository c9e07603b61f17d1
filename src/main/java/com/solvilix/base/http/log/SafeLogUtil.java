/*
 * Sends a message to whatever remote logger is installed without letting logging failures reach
 * the caller.
 */
package com.solvilix.base.http.log;

public class SafeLogUtil {

    public static void remoteLog(String tag, String msg) {
        // Any Throwable thrown by the logger is caught and printed here, so a broken sink cannot
        // break the request path that logged.
        try {

            IRemoteLogger remoteLogger = RemoteLoggerManager.getRemoteLogger();
            if (remoteLogger != null) {
                remoteLogger.log(tag, msg);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

}
