package com.solvilix.router.live;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 直播相关的Launcher
 * 直播间页面
 */
public interface LiveRoomLauncher extends IProvider {

    /**
     * ARouter path used to look up this provider. The url parameter of startLiveRoomActivity has
     * no Javadoc; it is passed along with teacherId.
     */
    String LIVE_ROOM_LAUNCHER = "/live/launcher";

    /**
     * 跳转到直播间页面
     *
     * @param activity 从哪个界面过来的页面
     * @param teacherId 老师ID
     */
    void startLiveRoomActivity(Activity activity, String teacherId, String url);
}
