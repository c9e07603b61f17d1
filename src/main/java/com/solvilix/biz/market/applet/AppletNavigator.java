/*
 * Maps an applet name to the Intent for that applet's purchase activity. openApplet starts that
 * activity without the purchase dialog, but only when the name is known.
 */
package com.solvilix.biz.market.applet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Opens a tried or bought applet: its own screen here is its purchase screen (intro, records, state).
 */
public final class AppletNavigator {

    private AppletNavigator() {
    }

    /** The purchase screen of applet (collins, roots or affixes); null for another applet. */
    public static Intent createIntent(Context context, String applet, boolean showPurchaseDialog) {
        // applet must not be null, because a switch on a null String throws NullPointerException.
        // Matching is exact, so "Collins" falls through to default.
        switch (applet) {
            case "collins":
                return PurchaseCollinsActivity.createIntent(context, showPurchaseDialog);
            case "roots":
                return PurchaseRootsActivity.createIntent(context, showPurchaseDialog);
            case "affixes":
                return PurchaseAffixesActivity.createIntent(context, showPurchaseDialog);
            default:
                return null;
        }
    }

    public static void openApplet(Activity activity, String applet) {
        Intent intent = createIntent(activity, applet, false);
        // Unknown names open nothing and fail silently.
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}
