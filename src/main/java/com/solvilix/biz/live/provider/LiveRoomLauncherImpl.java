/*
 * ARouter provider under "/live/launcher" that opens LiveRoomActivity for a room id and name from
 * the given Activity. It keeps no state, so init is empty.
 */
package com.solvilix.biz.live.provider;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solvilix.biz.live.activity.LiveRoomActivity;
import com.solvilix.router.live.LiveRoomLauncher;

@Route(path = "/live/launcher")
public class LiveRoomLauncherImpl implements LiveRoomLauncher {

    @Override
    public void startLiveRoomActivity(Activity activity, String id, String name) {
        activity.startActivity(LiveRoomActivity.getIntent(activity, id, name));
    }

    @Override
    public void init(Context context) {

    }
}
