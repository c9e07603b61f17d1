/*
 * Each check asks ABTestHelper for a group, with empty text as the default, and compares it with
 * "new". updateAb refreshes both experiments.
 */
package com.solvilix.base.http.cellular;

import android.content.Context;

import abtest.ABTestHelper;

/**
 * The mobile-network optimisation experiments: the media player's dual-channel source and the
 * HTTP client's Wi-Fi/cellular routing, each on for its "new" group.
 */
public final class MobileNetworkOptUtil {
    static final String AB_MEDIA_ID = "mobile_network_opt";
    static final String AB_SBCLIENT_ID = "sbclient_network_opt";
    static final String GROUP_NEW = "new";

    private MobileNetworkOptUtil() {
    }

    public static boolean isNew(Context context) {
        // Any group other than "new", including no group at all, counts as the old path.
        return GROUP_NEW.equals(ABTestHelper.getGroup(context, AB_MEDIA_ID, ""));
    }

    public static boolean isSBClientNew(Context context) {
        return GROUP_NEW.equals(ABTestHelper.getGroup(context, AB_SBCLIENT_ID, ""));
    }

    /** Tracks only installs in one of the experiments (either group). */
    public static boolean isTrack(Context context) {
        // Unassigned installs read as empty text and are left out.
        return !ABTestHelper.getGroup(context, AB_MEDIA_ID, "").isEmpty()
            || !ABTestHelper.getGroup(context, AB_SBCLIENT_ID, "").isEmpty();
    }

    /**
     * The checks call getGroup every time, so refreshed groups apply from the next check on.
     */
    public static void updateAb(Context context) {
        ABTestHelper.refresh(context, AB_MEDIA_ID);
        ABTestHelper.refresh(context, AB_SBCLIENT_ID);
    }
}
