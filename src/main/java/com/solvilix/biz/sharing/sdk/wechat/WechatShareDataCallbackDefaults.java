/*
 * Holds the default for a prepared WeChat share: onPrepared does nothing, whatever the data or the
 * intercepted flag.
 */
package com.solvilix.biz.sharing.sdk.wechat;

/**
 * The WeChat share callback's default handling (the companion of WechatShare.WechatShareDataCallback):
 * a prepared share needs nothing more, so it shows nothing.
 */
public final class WechatShareDataCallbackDefaults {

    /**
     * Not instantiable; the class only carries static defaults.
     */
    private WechatShareDataCallbackDefaults() {
    }

    public static void onPrepared(WechatShare.WechatShareDataCallback callback, WechatShareData shareData,
                                  boolean intercepted) {
    }
}
