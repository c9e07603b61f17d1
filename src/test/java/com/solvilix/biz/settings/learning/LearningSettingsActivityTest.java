/*
 * Drives Screen, a LearningSettingsActivity subclass, against a MockWebServer that answers the
 * user-setting request and, when given a body, the user's applet list. setUp saves user 42,
 * registers an AppletService and points SBClient at a fresh server. answer must install its
 * dispatcher before the activity is built, since the screen sends its requests on create. waitFor
 * then pumps the main looper while responses come back off-thread. After that, the assertions read
 * the top entry, the applet rows and the empty state, and follow taps to the activities they
 * start.
 */
package com.solvilix.biz.settings.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvilix.R;
import com.solvilix.base.http.SBClient;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.model.BdcSetting;
import com.solvilix.biz.common.model.User;
import com.solvilix.biz.market.applet.IntroductionCollinsActivity;
import com.solvilix.biz.market.applet.sdk.AppletService;
import com.solvilix.biz.settings.applet.AppletSettingsActivity;
import com.solvilix.biz.settings.learning.presenter.LearningSettingsItem;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.registry.ObjectRegistry;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A learning settings screen: its own entry with the user's word setting, the user's applets from
 * the server (a tap opens the applet's settings), and the empty state's "learn more".
 */
@RunWith(RobolectricTestRunner.class)
public class LearningSettingsActivityTest {

    /** A learning settings screen with one entry: the pronunciation. */
    public static class Screen extends LearningSettingsActivity {
        /**
         * Holds the Activity passed to the item's onClick, so the test can check which navigator
         * the screen hands over.
         */
        Activity tappedWith;

        @Override
        protected LearningSettingsItem createItem() {
            // getState shows the setting's autoPlayMode, and an empty string while no setting has
            // arrived yet.
            return new LearningSettingsItem("单词", "pronunciation", "发音") {
                @Override
                public String getState(BdcSetting setting) {
                    return setting == null ? "" : setting.autoPlayMode;
                }

                @Override
                public void onClick(Activity navigator) {
                    tappedWith = navigator;
                }
            };
        }
    }

    private MockWebServer server;
    /**
     * Set by the dispatcher for every request that is not the user-setting one, so it means some
     * other request, normally the applet list, has been served.
     */
    private boolean appletsAnswered;

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        User user = new User();
        user.userId = 42;
        UserUtils.saveUser(app, user);
        // No file binds the routed AppletService; its applet list is the interface's own request.
        ObjectRegistry.getInstance().register(AppletService.class, new AppletService() {
            public Intent createHomeIntent(Context c, boolean f) { return null; }
            public Intent createStudyIntent(Context c, boolean f) { return null; }
            public Intent createPlanIntent(Context c, boolean f) { return null; }
        });
        // BASE_API_URL is static, so every client built after this assignment aims at this server.
        server = ExtensiveTestServer.fresh();
        SBClient.BASE_API_URL = server.url("/").toString();
    }

    @After
    public void tearDown() {
        // Swapping in a QueueDispatcher drops this test's dispatcher, whose closure holds the
        // applets body and this instance's appletsAnswered flag.
        server.setDispatcher(new QueueDispatcher());
    }

    private void answer(final String applets) {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Paths are matched exactly, trailing slash included.
                if (request.getPath().equals("/api/v1/bdc/user_setting/")) {
                    return new MockResponse().setBody("{\"status_code\":0,\"data\":"
                            + "{\"auto_play_mode\":\"英音\",\"cn_definition_status\":true}}");
                }
                // User 42 in the path matches the user saved in setUp. With applets null this
                // branch is skipped and the request gets the 404 below, which is how the
                // empty-state test gets no applets.
                if (applets != null && request.getPath().equals("/api/v1/market/userapplet/42/")) {
                    appletsAnswered = true;
                    return new MockResponse().setBody(applets);
                }
                // The flag is set before the 404 as well, so it turns true for any unmatched
                // request, not only the applet one.
                appletsAnswered = true;
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    /**
     * Polls up to 500 times at 10 ms, about 5 seconds, idling the main looper each round so
     * callbacks posted from network threads run; on timeout it returns quietly and leaves failing
     * to the asserts.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String stateOf(ViewGroup container) {
        // Reads the state text of a container's first row; the top entry and the applet rows share
        // the learning_settings_state view id.
        return ((TextView) container.getChildAt(0).findViewById(R.id.learning_settings_state)).getText().toString();
    }

    @Test
    public void entriesAndAppletsShowAndATapOpensWhatItNames() throws Exception {
        answer("{\"status_code\":0,\"data\":[{\"id\":7,\"code_name\":\"collins\",\"applet\":\"柯林斯词典\",\"state\":1}]}");
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        final ViewGroup top = screen.findViewById(R.id.learning_settings_top_container);
        final ViewGroup applets = screen.findViewById(R.id.learning_settings_applets_container);
        // Waits for both the single applet row and the top entry's state, since the two requests
        // may finish in either order.
        waitFor(() -> applets.getChildCount() == 1 && "英音".equals(stateOf(top)));

        assertEquals("单词", ((TextView) screen.findViewById(R.id.learning_settings_top_label)).getText().toString());
        assertEquals("英音", stateOf(top));
        // The applet was sent with state 1, and its row shows 已过期.
        assertEquals("已过期", stateOf(applets));
        assertEquals(View.GONE, screen.findViewById(R.id.learning_settings_applets_empty_container).getVisibility());

        applets.getChildAt(0).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AppletSettingsActivity.class.getName(), next.getComponent().getClassName());
        // The applet travels as a string under applet_data, so the test looks for its code name
        // inside it; cn_definition_status is true because the server's user setting says so.
        assertTrue(next.getStringExtra("applet_data").contains("collins"));
        assertTrue(next.getBooleanExtra("cn_definition_status", false));

        top.getChildAt(0).performClick();
        // assertSame shows the top row's click passes the screen itself to the item's onClick.
        assertSame(screen, screen.tappedWith);
    }

    @Test
    public void withoutAppletsTheEmptyStateLeadsToTheMarket() throws Exception {
        answer(null);
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // The flag is set on the server side before the response reaches the screen, so one more
        // idle runs whatever the response has posted by then.
        waitFor(() -> appletsAnswered);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, screen.findViewById(R.id.learning_settings_applets_empty_container).getVisibility());
        screen.findViewById(R.id.learning_settings_learn_more).performClick();
        assertEquals(IntroductionCollinsActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
