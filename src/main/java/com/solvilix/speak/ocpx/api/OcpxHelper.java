/*
 * Only logs: trackOcpx writes one line under the "ocpx" tag naming the app's package, sends
 * nothing and keeps no state, so repeated calls just log again.
 */
package com.solvilix.speak.ocpx.api;

import android.content.Context;

import logging.Logger;

/**
 * Plain stand-in for the OPPO ad platform's conversion report (OCPX): the profile screen calls it
 * once for a new user from the OPPO channel. The real report is signed with the ad account's key
 * (OcpxClient.uploadActiveData takes the signature), which no file holds, so this stand-in sends
 * nothing and only logs that a conversion would have been reported.
 */
public final class OcpxHelper {

    /**
     * With the constructor private, this is the single instance.
     */
    public static final OcpxHelper INSTANCE = new OcpxHelper();

    private OcpxHelper() {
    }

    public void trackOcpx(Context context) {
        Logger.log("ocpx", "conversion of " + context.getPackageName() + " not reported (no ad account key)");
    }
}
