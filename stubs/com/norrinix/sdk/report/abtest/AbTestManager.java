// Stand-in for the ad SDK's A/B test manager (not served by any registry): no test server, so no test is joined.
package com.norrinix.sdk.report.abtest;

import android.content.Context;
import android.util.Log;

public class AbTestManager {
    public static void init(Context context, String appKey, ABTestConfig config) {
        Log.d("ABTest", "no A/B test server for " + appKey + " plan " + config.planId);
    }
}
