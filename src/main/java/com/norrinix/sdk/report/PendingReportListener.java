/*
 * Pushes stored reports when the device regains a usable network. Either callback with an
 * available network runs sendPendingReports and then calls ReportCenter.checkUpload with false.
 * sendPendingReports reads and writes the upload flags kept as static fields on QHStatAgent, so
 * what it does depends on setUploadFailed and on other code that sets those flags.
 */
package com.norrinix.sdk.report;

import android.content.Context;

import com.norrinix.sdk.report.common.NetworkMonitor;
import com.norrinix.sdk.report.common.ReportUtils;
import com.norrinix.sdk.report.common.SessionManager;
import com.norrinix.sdk.report.common.TimeRecorder;
import com.norrinix.sdk.report.core.ReportCenter;
import com.norrinix.sdk.report.storage.DataStore;

final class PendingReportListener implements NetworkMonitor.Listener
{

    final Context context;

    PendingReportListener(Context listenerContext)
    {
        context = listenerContext;
    }

    @Override
    public void onConnectivityChanged(boolean networkAvailable, int i)
    {
        ReportUtils.logDebug("QHStatAgent", (new StringBuilder()).append("onConnectivityChanged:networkIsAvailable=").append(networkAvailable).append(",networkClass=").append(i).toString());
        if(networkAvailable)
        {
            // Runs before checkUpload, so stored data reaches ReportUtils.upload first; with no
            // network neither call is made and the event is only logged.
            sendPendingReports();
            ReportCenter.checkUpload(context, false);
        }
    }

    @Override
    public void onScreenOff()
    {
    }

    @Override
    public void onScreenOn(boolean networkAvailable, int i)
    {
        ReportUtils.logDebug("QHStatAgent", (new StringBuilder()).append("onScreenOn:networkIsAvailable=").append(networkAvailable).append(",networkClass=").append(i).toString());
        if(networkAvailable)
        {
            sendPendingReports();
            ReportCenter.checkUpload(context, false);
        }
    }

    private void sendPendingReports()
    {
        // When the StartDate check returns false nothing is done: no session update and no upload.
        if(!TimeRecorder.checkDate(context, TimeRecorder.Key.StartDate.name()))
            return;
        SessionManager.updateSession(context, QHStatAgent.lastReportTime);
        // Two branches: if the LastSendDate check passes, it waits one second and uploads with
        // false only when DataStore holds data; otherwise it uploads with true, but only after
        // setUploadFailed(true).
        if(TimeRecorder.checkDate(context, TimeRecorder.Key.LastSendDate.name()))
            try
            {
                // The wait runs on the thread that delivers the callback, and an interrupt or any
                // failure in the upload is swallowed by the empty catch.
                Thread.sleep(1000L);
                if(!DataStore.isEmpty(context))
                {
                    ReportUtils.logDebug("QHStatAgent", "has data, starting...");
                    ReportUtils.upload(context, false);
                }
            }
            catch(Throwable throwable) { }
        else
        if(QHStatAgent.uploadFailed)
        {
            ReportUtils.logDebug("QHStatAgent", "立即上报");
            // The uploading flag stops a second immediate upload while one is marked as running;
            // it is cleared right after upload returns, but not if upload throws.
            if(QHStatAgent.uploading)
                return;
            QHStatAgent.uploading = true;
            ReportUtils.upload(context, true);
            QHStatAgent.uploading = false;
        }
    }
}
