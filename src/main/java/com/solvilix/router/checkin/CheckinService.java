package com.solvilix.router.checkin;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * ARouter provider for check-in services other than page navigation.
 */
public interface CheckinService extends IProvider {

    /**
     * 打卡服务接口
     */
    String CHECKIN_SERVICE = "/checkin/service";

    /**
     * 保存打卡token
     *
     * @param context Context
     * @param token   打卡token
     */
    void saveCheckinToken(Context context, String token);

}
