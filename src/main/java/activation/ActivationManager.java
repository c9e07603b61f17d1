/*
 * Runs activation reporting hooks as one app initializer. Plain init and post-privacy init are
 * passed to InitializerDefaults. The moment the OAID is known is passed on to each OaidCallback.
 * The nested channel callback reports the channel at once, then listens for a success status event
 * to report an install, and for a user event of an account registered today to report an
 * activation.
 */
package activation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import channel.ChannelHelper;

import eventbus.StatusEvent;
import eventbus.UserEvent;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.solvilix.biz.account.user.sdk.v3bay.UserV3;

import init.api.Initializer;
import init.api.InitializerDefaults;

import logging.Logger;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class ActivationManager implements Initializer {

    /**
     * This default list is replaced by the constructor argument, so the callbacks that run are
     * exactly the list the caller passes.
     */
    private List<OaidCallback> callbacks = new ArrayList<>();

    public ActivationManager(List<OaidCallback> callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void init(Context context) {
        InitializerDefaults.init(this, context);
    }

    @Override
    public void initWhenOAIDReady(@NonNull Context context, @Nullable String oaid) {
        // Callbacks run in list order on the calling thread, and oaid may be null, so each
        // callback decides how to treat a missing identifier.
        for (OaidCallback callback : callbacks) {
            callback.onReady(context, oaid);
        }
    }

    @Override
    public void initWhenPrivacyAccepted(Context context) {
        InitializerDefaults.initWhenPrivacyAccepted(this, context);
    }

    public interface OaidCallback {

        void onReady(Context context, @Nullable String oaid);

    }

    public static class HuaweiChannelCallback implements OaidCallback {

        @Override
        public void onReady(final Context context, @Nullable String oaid) {
            final String channel = ChannelHelper.getChannel(context);
            // Only the exact channel string "huawei-channel" goes on; any other or null channel
            // returns before anything is reported or registered.
            if (!TextUtils.equals(channel, "huawei-channel"))
                return;

            // A null or empty oaid also stops here, so neither receiver is registered for this
            // launch.
            if (TextUtils.isEmpty(oaid))
                return;

            // 上报华为数据
            HuaweiActivation.reportChannel(context);
            // 注册安装回调
            StatusEvent.register(context, new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    PushAutoTrackHelper.onBroadcastReceiver(this, c, intent);
                    StatusEvent event = new StatusEvent(intent);
                    // Only a status of exactly "success" triggers the install report; every other
                    // status is ignored.
                    if (TextUtils.equals(event.status, "success")) {
                        HuaweiActivation.reportInstall(c);
                    }
                }
            });
            // 注册激活回调
            UserEvent.register(context, new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    PushAutoTrackHelper.onBroadcastReceiver(this, c, intent);
                    UserEvent event = new UserEvent(intent);
                    UserV3 user = event.user;
                    try {
                        // isTodayRegister can throw ParseException, which is logged below, and in
                        // that case no activation is reported.
                        if (user.isTodayRegister()) {
                            HuaweiActivation.reportActivate(c);
                        }
                    } catch (ParseException e) {
                        Logger.error("HuaweiActivate", "解析日期出错", e);
                    }
                }
            });
        }
    }
}
