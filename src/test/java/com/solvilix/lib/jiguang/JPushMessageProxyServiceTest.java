/*
 * Tests the push proxy service along two paths. Three alias results are fed in while a local
 * receiver collects the alias dispatcher's broadcasts, and only one result may produce a
 * broadcast. Then a notification is opened and the launch is followed through the bridge activity.
 * The bridge must finish itself and start the splash screen, carrying the notification's extras
 * unchanged.
 */
package com.solvilix.lib.jiguang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.solvilix.lib.jiguang.core.AliasDispatcher;
import com.solvilix.lib.jiguang.core.JServiceBridgeActivity;
import com.solvilix.lib.jiguang.push.JPushMessageProxyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

@RunWith(RobolectricTestRunner.class)
public class JPushMessageProxyServiceTest {

    @Test
    public void aliasSetIsDispatchedOnlyForSuccessfulSetRequests() {
        Application app = RuntimeEnvironment.getApplication();
        Intent action = new Intent("cn.jpush.android.intent.SERVICE_MESSAGE").setPackage(app.getPackageName());
        // The manifest must declare a service in the app's package that answers this action.
        assertNotNull(app.getPackageManager().resolveService(action, 0));
        List<String> aliases = new ArrayList<>();
        // Records every alias that the dispatcher broadcasts inside the process.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                aliases.add(intent.getStringExtra(AliasDispatcher.EXTRA_ALIAS));
            }
        }, new IntentFilter(AliasDispatcher.ACTION_ALIAS_CHANGED));

        JPushMessageProxyService service = Robolectric.setupService(JPushMessageProxyService.class);
        // u1 differs from u3 only in its second argument, and u2 only in its nonzero third. Each
        // difference on its own must stop the broadcast, so u3 is the only alias sent.
        service.onAliasOperatorResult(app, new JPushMessage("u1", 2, 0));
        service.onAliasOperatorResult(app, new JPushMessage("u2", 1, 6002));
        service.onAliasOperatorResult(app, new JPushMessage("u3", 1, 0));
        // LocalBroadcastManager delivers asynchronously on the main looper, so the looper is
        // drained before counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, aliases.size());
        assertEquals("u3", aliases.get(0));
    }

    @Test
    public void openedNotificationOpensTheAppWithItsExtras() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationMessage message = new NotificationMessage();
        message.notificationExtras = "{\"url\":\"speak://home\"}";
        Robolectric.setupService(JPushMessageProxyService.class).onNotifyMessageOpened(app, message);

        Intent bridge = shadowOf(app).getNextStartedActivity();
        assertEquals(JServiceBridgeActivity.class.getName(), bridge.getComponent().getClassName());
        // The bridge must also be declared in the manifest, or starting it would fail outside the
        // test.
        assertNotNull(app.getPackageManager().resolveActivity(bridge, 0));
        JServiceBridgeActivity activity = Robolectric.buildActivity(JServiceBridgeActivity.class, bridge).setup().get();
        // The bridge finishes during setup, after it has started the next screen.
        assertTrue(activity.isFinishing());
        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals(message.notificationExtras, launch.getStringExtra(JServiceBridgeActivity.EXTRA_PUSH_EXTRAS));
        assertEquals("com.solvilix.speak.startup.activity.SplashActivity", launch.getComponent().getClassName());
    }
}
