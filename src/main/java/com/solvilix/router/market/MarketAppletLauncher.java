package com.solvilix.router.market;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 小程序相关页面的Router接口
 */
public interface MarketAppletLauncher extends IProvider {

    /**
     * ARouter path for this provider. Each method takes the Activity that opens the target page;
     * the boolean flags say which applet flow the purchase started from.
     */
    String APPLET_LAUNCHER = "/applet/launcher";

    /**
     * 跳转到开通柯林斯的介绍页
     *
     * @param activity 启本页面的Acitivity
     */
    void startIntroductionCollinsActivity(Activity activity);

    /**
     * 充值柯林斯的页面
     *
     * @param activity 启本页面的Acitivity
     */
    void startRechargeCollinsActivity(Activity activity, boolean payFromCollins);

    /**
     * 首次购买柯林斯的页面
     *
     * @param activity 启本页面的Acitivity
     */
    void startPurchaseCollinsActivity(Activity activity);

    /**
     * 充值词根的页面
     *
     * @param activity 启本页面的Acitivity
     */
    void startRechargeRootsActivity(Activity activity, boolean buyFromRoots);

    /**
     * 充值词缀的页面
     *
     * @param activity 启本页面的Acitivity
     */
    void startRechargeAffixesActivity(Activity activity, boolean payFromAffixes);

}
