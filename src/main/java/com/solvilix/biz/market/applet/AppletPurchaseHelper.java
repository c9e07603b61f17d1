/*
 * Saves each applet's status through AppletStatusStore after AppletStatusHelper.nameOf turns the
 * int into a name. It reads statuses back through AppletStatusHelper.getStatus.
 */
package com.solvilix.biz.market.applet;

import android.content.Context;

import applet.AppletStatusStore;

/**
 * Keeps an applet's status after a trial (1) or purchase (2) on this device, in applet.AppletStatusStore.
 */
public final class AppletPurchaseHelper {

    private AppletPurchaseHelper() {
    }

    public static void setCollinsStatus(Context context, int status) {
        AppletStatusStore.saveCollinsStatus(context, AppletStatusHelper.nameOf(status));
    }

    public static void setRootsStatus(Context context, int status) {
        AppletStatusStore.saveRootsStatus(context, AppletStatusHelper.nameOf(status));
    }

    public static void setAffixesStatus(Context context, int status) {
        AppletStatusStore.saveAffixesStatus(context, AppletStatusHelper.nameOf(status));
    }

    public static int getStatus(Context context, String applet) {
        return AppletStatusHelper.getStatus(context, applet);
    }

    public static boolean isStatusChanged(int oldStatus, int newStatus) {
        // A plain inequality: 1 and 2 count as changed, while 2 and 2 don't.
        return oldStatus != newStatus;
    }
}
