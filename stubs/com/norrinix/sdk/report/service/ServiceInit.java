// Stand-in for the ad SDK's service setup (not served by any registry): the SDK's services are not here.
package com.norrinix.sdk.report.service;

import android.content.Context;

import com.norrinix.sdk.report.common.ReportUtils;

public class ServiceInit {
    public static void init(Context context) {
        ReportUtils.logDebug("QHStatAgent", "no SDK services on this host");
    }
}
