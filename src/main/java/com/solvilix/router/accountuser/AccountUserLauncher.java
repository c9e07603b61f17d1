package com.solvilix.router.accountuser;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 跳到用户模块的页面, 如资料页面, 收到勋章页面
 */
public interface AccountUserLauncher extends IProvider {

    /**
     * ARouter path used to look up this provider.
     */
    String ACCOUNT_USER_LAUNCHER = "/accountuser/launcher";

    /**
     * 跳到资料页面
     *
     * @param activity 从哪个Activity中跳转的
     * @param userId   资料页面的userId
     */
    void startProfileActivity(Activity activity, String userId);

    /**
     * 领取勋章页面
     *
     * @param activity 从哪个Activity中跳转的
     */
    void startReceiveBadgeActivity(Activity activity);


}
