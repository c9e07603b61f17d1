/*
 * Maps the status names AppletStatusStore keeps to small int codes, using each name's position in
 * one fixed list, and maps codes back to names by index. Every method is static.
 */
package com.solvilix.biz.market.applet;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import applet.AppletStatusStore;

/**
 * An applet's stored status (applet.AppletStatusStore's names) as the router's codes: 0 unused, 1 trial,
 * 2 in use, 3 disabled, 4 suspended (MarketAppletService.APPLET_STATUS_*).
 */
public final class AppletStatusHelper {

    /**
     * A name's position in this list is its code, so reordering or inserting names changes every
     * code after it.
     */
    private static final List<String> NAMES = Arrays.asList("UNUSED", "IN_TRIAL", "IN_USE", "DISABLED", "SUSPENDED");

    private AppletStatusHelper() {
    }

    public static boolean isCollinsInUse(Context context) {
        return AppletStatusStore.isCollinsActive(context);
    }

    public static int getCollinsStatus(Context context) {
        return getStatus(context, "collins");
    }

    /** An unknown stored name counts as unused. */
    public static int getStatus(Context context, String applet) {
        // indexOf gives -1 for a name not in the list (null included), and max lifts that to 0;
        // "IN_USE" gives 2.
        return Math.max(0, NAMES.indexOf(AppletStatusStore.getStatus(context, applet)));
    }

    /** The server's name of status code status (e.g. IN_USE); the code alone names it, for any applet. */
    public static String getAppletState(int status, String applet, boolean reload) {
        // status must be 0 to 4; any other value throws IndexOutOfBoundsException from the list.
        return NAMES.get(status);
    }

    static String nameOf(int status) {
        return NAMES.get(status);
    }
}
