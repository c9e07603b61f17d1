/*
 * Opens the market applet screens for other modules. Each method builds an intent for one activity
 * and starts it from the caller's activity. The class is registered under an ARouter path, so
 * callers reach these activities through the MarketAppletLauncher interface and never import them.
 */
package com.solvilix.biz.market.applet.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solvilix.biz.market.applet.IntroductionCollinsActivity;
import com.solvilix.biz.market.applet.PurchaseAffixesActivity;
import com.solvilix.biz.market.applet.PurchaseCollinsActivity;
import com.solvilix.biz.market.applet.PurchaseRootsActivity;
import com.solvilix.router.market.MarketAppletLauncher;

@Route(path = "/applet/launcher")
public class MarketAppletLauncherImpl implements MarketAppletLauncher {
    /**
     * Holds no state, so there is nothing to prepare; every launch works only from the activity
     * passed in.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void startIntroductionCollinsActivity(Activity activity) {
        Intent intent = new Intent(activity, IntroductionCollinsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void startPurchaseCollinsActivity(Activity activity) {
        Intent intent = new Intent(activity, PurchaseCollinsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void startRechargeCollinsActivity(Activity activity, boolean reset) {
        // The recharge launches build their intent through the purchase activity's createIntent
        // with the argument true, unlike the plain intent used for the purchase launch above.
        activity.startActivity(PurchaseCollinsActivity.createIntent(activity, true));
    }

    @Override
    public void startRechargeAffixesActivity(Activity activity, boolean reset) {
        activity.startActivity(PurchaseAffixesActivity.createIntent(activity, true));
    }

    @Override
    public void startRechargeRootsActivity(Activity activity, boolean reset) {
        activity.startActivity(PurchaseRootsActivity.createIntent(activity, true));
    }
}
