/*
 * Holds the single process-wide remote logger, starting as the discarding implementation and
 * replaced through the setter.
 */
package com.solvilix.base.http.log;

import androidx.annotation.Nullable;

public class RemoteLoggerManager {

    private static IRemoteLogger sRemoteLogger;

    static {
        sRemoteLogger = new NullRemoteLogger();
    }

    public static void setRemoteLogger(IRemoteLogger remoteLogger) {
        // A null argument is ignored, so the previous logger stays installed.
        if (remoteLogger == null) {
            return;
        }
        sRemoteLogger = remoteLogger;
    }

    @Nullable
    public static IRemoteLogger getRemoteLogger() {
        return sRemoteLogger;
    }


}
