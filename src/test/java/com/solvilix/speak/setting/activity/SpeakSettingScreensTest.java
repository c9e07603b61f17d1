/*
 * Tests the settings screens against the shared local server. setUp points SBClient at that server
 * and makes it answer 404 to every request, and tearDown drains and resets it after each test. The
 * tests click rows and check which activity starts, what a saved switch or a cached file becomes,
 * and which views the saved user makes visible. findText finds the row whose first text is the
 * "more" settings label.
 */
package com.solvilix.speak.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.account.ModifyPwdActivity;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.model.User;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;
import com.solvilix.speak.learning.intensive.news.NewsTestServer;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;
import x5.config.X5LocalSwitch;

/**
 * The settings screen's "other settings" row and the screens it and the account rows lead to.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeakSettingScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private MockWebServer server;

    /** The screens' time zone and update requests go to the shared local server, which answers 404. */
    @Before
    public void setUp() throws Exception {
        server = ExtensiveTestServer.get();
        // BASE_API_URL is a static field, so this address also holds for anything else that runs
        // later in the same process.
        SBClient.BASE_API_URL = server.url("/").toString();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    /** Takes this test's requests off the shared server, so later tests see only their own. */
    @After
    public void tearDown() throws Exception {
        // Each takeRequest waits at most 300 ms, and the loop stops after the first wait that
        // returns nothing, so every request this test caused is consumed.
        while (server.takeRequest(300, TimeUnit.MILLISECONDS) != null) {
            // drained
        }
        // QueueDispatcher is MockWebServer's default and serves enqueued responses in order, so
        // later tests that enqueue responses get them back.
        server.setDispatcher(new QueueDispatcher());
    }

    @Test
    public void otherSettingsRowOpensOtherSettingsWhoseX5RowFlipsTheSavedSwitch() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ViewGroup rows = settings.findViewById(R.id.id_layout_settings_container);
        // If no row's first text matches, other stays null and performClick throws
        // NullPointerException; with several matches the last one wins, because the loop never
        // breaks.
        View other = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView label = findText(rows.getChildAt(i));
            if (label != null && context.getString(R.string.setting_more).contentEquals(label.getText())) {
                other = rows.getChildAt(i);
            }
        }
        other.performClick();
        assertEquals(OtherSettingActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // Saved as false first, so the click must flip it to true for both assertions to pass.
        X5LocalSwitch.setX5LocalEnabled(context, false);
        OtherSettingActivity screen = Robolectric.buildActivity(OtherSettingActivity.class).setup().get();
        View x5Switch = screen.findViewById(R.id.x5_compat_switch);
        ((View) x5Switch.getParent()).performClick();
        assertTrue(X5LocalSwitch.isX5LocalEnabled(context));
        assertTrue(((android.widget.Checkable) x5Switch).isChecked());
    }

    @Test
    public void clearingTheCacheEmptiesTheCacheFolder() throws Exception {
        OtherSettingActivity screen = Robolectric.buildActivity(OtherSettingActivity.class).setup().get();
        File stale = new File(context.getCacheDir(), "stale.bin");
        assertTrue(stale.createNewFile());
        // Called directly rather than through a click. The file may be removed off the main
        // thread, hence the poll of up to 100 times at 20 ms each.
        screen.onCacheCleared();
        for (int i = 0; i < 100 && stale.exists(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(stale.exists());
    }

    @Test
    public void accountSettingsOfferTheUsernameOnlyForThirdPartyNamesAndOpenThePasswordScreen() throws Exception {
        User user = new User();
        // With "weixin_abc" the username change row is visible; with "plainname" below it is gone.
        user.username = "weixin_abc";
        UserUtils.saveUser(context, user);
        AccountSettingActivity screen = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        assertEquals("weixin_abc", ((TextView) screen.findViewById(R.id.username)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.modify_username_container).getVisibility());
        NewsTestServer.click(screen.findViewById(R.id.modify_pwd));
        assertEquals(ModifyPwdActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        user.username = "plainname";
        UserUtils.saveUser(context, user);
        // A new screen is built after the second save, so it sets itself up from the changed user.
        AccountSettingActivity plain = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        assertEquals(View.GONE, plain.findViewById(R.id.modify_username_container).getVisibility());
    }

    @Test
    public void listenPermissionRowsOpenTheAppDetailsOrSayTheMakersPageIsMissing() {
        ListenPermissionSettingActivity screen = Robolectric.buildActivity(ListenPermissionSettingActivity.class,
                ListenPermissionSettingActivity.getStartIntent(context)).setup().get();
        assertEquals(context.getString(R.string.listen_permission_battery_optimization_enable),
                ((TextView) screen.findViewById(R.id.tv_battery_op)).getText().toString());
        // The system-settings row opens the app-details settings page for this package, addressed
        // by a "package:" URI.
        screen.findViewById(R.id.tv_system_setting).performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + context.getPackageName(), details.getDataString());
        // In this test environment the backstage row shows the failure toast instead of starting
        // an activity.
        screen.findViewById(R.id.tv_backstage_setting).performClick();
        assertEquals(context.getString(R.string.listen_permission_failed_tip), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first search: returns the view itself if it is a TextView, otherwise the first
     * TextView found in child order, or null when there is none.
     */
    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
