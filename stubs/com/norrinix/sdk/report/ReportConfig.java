// Stand-in for the ad SDK's report settings (not served by any registry): no A/B tests, no debug mode, and the
// survival (keep-alive) reports are off, since no report server is reachable here.
package com.norrinix.sdk.report;

import android.content.Context;

import com.norrinix.sdk.report.abtest.ABTestCallback;

public class ReportConfig {
    public static boolean isAbTestEnabled() { return false; }

    public static boolean isDebugMode(Context context) { return false; }

    public static ABTestCallback getAbTestCallback() { return null; }

    public static boolean isSurvivalDisabled(Context context) { return true; }
}
