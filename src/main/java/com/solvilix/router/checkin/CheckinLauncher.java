package com.solvilix.router.checkin;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * ARouter provider for check-in pages; CHECKIN_LAUNCHER is its lookup path.
 */
public interface CheckinLauncher extends IProvider {

    // 打卡路由组
    String CHECKIN_LAUNCHER = "/checkin/launcher";

    // 跳转到打卡
    void startCheckinActivity(Context context);

    // 介绍打卡
    void startDescribeCheckinActivity(Context context);

    /**
     * 打开打卡日历页
     *
     * @param context activity
     */
    void startCheckinCalendarActivity(Context context);

    /**
     * 打开打卡列表
     *
     * @param context    activity
     * @param checkinId  打卡id
     * @param checkinTag 打卡的标签
     * @param date       打卡的日期
     */
    void startCheckinListActivity(Context context, String checkinId, String checkinTag, String date);

    // 打开补卡
    void startCheckinMakeUpListActivity(Context context);

}
