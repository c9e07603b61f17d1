// Stand-in for the ad SDK's report task (not served by any registry): a Runnable whose failures are logged.
package com.norrinix.sdk.report;

import android.util.Log;

public abstract class ReportTask implements Runnable {
    private final boolean lowPriority;

    public ReportTask(boolean lowPriority) {
        this.lowPriority = lowPriority;
    }

    public abstract void doRun() throws Throwable;

    @Override
    public void run() {
        try {
            doRun();
        } catch (Throwable t) {
            Log.w("QHStatAgent", "report task failed (low priority: " + lowPriority + ")", t);
        }
    }
}
