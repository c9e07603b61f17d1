/*
 * ARouter provider contract for querying applet subscription state, by applet name and device type
 * or for Collins from an activity. It also declares the applet name keys and the integer status
 * codes.
 */
package com.solvilix.router.market;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 小程序相关接口
 */
public interface MarketAppletService extends IProvider {

    String APPLET_SERVICE = "/applet/service";

    /**
     * Names of the four applets this contract knows.
     */
    String APPLET_NAME_COLLINS = "collins";
    String APPLET_NAME_ROOTS = "roots";
    String APPLET_NAME_AFFIXES = "affixes";
    String APPLET_NAME_OXFORD = "oxford";


    /**
     * 小程序状态
     * APPLET_STATUS_UNUSE:未开通; APPLET_STATUS_TRIAL:试用中; APPLET_STATUS_NORMAL:订阅正常;
     * APPLET_STATUS_DISABLE:失效; APPLET_STATUS_SUSPEND:暂停
     */
    int APPLET_STATUS_UNUSE = 0;
    int APPLET_STATUS_TRIAL = 1;
    int APPLET_STATUS_NORMAL = 2;
    int APPLET_STATUS_DISABLE = 3;
    int APPLET_STATUS_SUSPEND = 4;


    /**
     * 获取小程序的开通情况
     */
    String getAppletState(int deviceType, String name, boolean reload);

    /**
     * 获取柯林斯小程序的开通情况
     */
    int getCollinsStatus(Activity app);

    /**
     * 柯林斯是否已经开通
     */
    boolean isCollinsInUse(Activity app);
}
