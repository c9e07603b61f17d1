package com.solvilix.router.elevator;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ElevatorLauncher extends IProvider {

    /**
     * ARouter path for this provider. The elevators argument of startHomeActivity is passed as a
     * String, not a parsed object.
     */
    String ELEVATOR_LAUNCHER = "/elevator/launcher";

    /**
     * 跳转到Elevator的首页
     *
     * @param activity  从哪个界面过来的页面
     * @param elevators elevators数据
     */
    void startHomeActivity(Activity activity, String elevators);

    /**
     * 跳到对应任务
     *
     * @param activity 从哪个界面过来的页面
     * @param entryId  任务entryId
     * @param index    任务index
     */
    void startTaskActivity(Activity activity, String entryId, int index);

}
