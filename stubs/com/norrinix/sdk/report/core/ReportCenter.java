// Stand-in for the ad SDK's report center (not served by any registry): with no report server it only logs.
package com.norrinix.sdk.report.core;

import android.content.Context;

import com.norrinix.sdk.report.common.ReportUtils;

public class ReportCenter {
    public static void init(Context context) {
        ReportUtils.logDebug("QHStatAgent", "report center started");
    }

    public static void checkUpload(Context context, boolean now) {
        if (ReportUtils.canUpload(context)) ReportUtils.upload(context, now);
    }
}
