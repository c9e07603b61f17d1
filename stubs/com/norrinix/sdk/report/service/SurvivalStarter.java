// Stand-in for the ad SDK's survival (keep-alive) report service starter (not served by any registry): the
// service is not here, so nothing is started.
package com.norrinix.sdk.report.service;

import android.content.Context;

import com.norrinix.sdk.report.common.ReportUtils;

public class SurvivalStarter {
    public static void start(Context context) {
        ReportUtils.logDebug("QHStatAgent", "no survival service on this host");
    }
}
