/*
 * IntentService that, for each start intent, runs SpeakPreloader's preload on the service's worker
 * thread, skipping the work while ConnectionChecker reports no connection.
 */
package com.solvilix.speak.common.data.download;

import android.app.IntentService;
import android.content.Intent;

import com.solvilix.lib.anr.mt.MethodTrace;

import network.ConnectionChecker;

import preload.SpeakPreloader;

public class SpeakPreloadService extends IntentService {
    public SpeakPreloadService() {
        super("SpeakPreloadService");
        MethodTrace.enter(882);
        MethodTrace.exit(882);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        MethodTrace.enter(883);
        if (!ConnectionChecker.isConnected()) {
            MethodTrace.exit(883);
            return;
        }
        // A failed preload only prints its stack trace, so the trace exit below still runs.
        try {
            new SpeakPreloader().preload();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodTrace.exit(883);
    }
}
