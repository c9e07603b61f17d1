package com.solvilix.speak.home.thiz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.model.User;
import com.solvilix.biz.common.utils.StorageUtils;
import com.solvilix.speak.R;
import com.solvilix.speak.learning.extensive.core.ExtensiveReviewService;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import privacy.PrivacyPrefs;

/**
 * The home screen a signed-in user lands on: the home tab's page is in view, the bottom bar brings
 * the plan and mine pages into view, and the mine tab's dot shows when the server counts unread messages;
 * its deferred start-up tasks run, the fifth clearing the offline response folders no download uses.
 */
@RunWith(RobolectricTestRunner.class)
// The screen's API services keep the client of their first caller, so this test runs in a sandbox of
// its own (a config no other test uses), where they are made for its server and no other test meets them.
@Config(instrumentedPackages = "com.solvilix.speak.home.thiz.activity")
public class HomeActivityTest {

    private final MockWebServer server = new MockWebServer();
    private IBinder core;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return "/announce/notification/unread_messages".equals(request.getPath())
                        ? new MockResponse().setBody("{\"total\":3}") : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        SBClient.BASE_API_V3_URL = server.url("/").toString();
        Application app = RuntimeEnvironment.getApplication();
        PrivacyPrefs.setPrivacyNotice(app);
        User user = new User();
        user.userIdStr = "u1";
        UserUtils.saveUser(app, user);
        // Android creates the review player service the home pages bind to.
        core = Robolectric.buildService(ExtensiveReviewService.class).create().get().onBind(null);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ExtensiveReviewService.class), core);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** The pager's page that holds the view is the one in view. */
    private static boolean inView(ViewPager pager, View view) {
        while (view.getParent() != pager) {
            view = (View) view.getParent();
        }
        return view.isShown() && view.getLeft() == pager.getScrollX();
    }

    @Test
    public void theHomeTabShowsAndTheBarSwitchesToPlanAndMine() throws Exception {
        File offline = new File(StorageUtils.getUserDir("u1", 8, "ApiServiceData"));
        new File(offline, "commonKey").mkdirs();
        new File(offline, "c9").mkdirs();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        View dot = home.findViewById(R.id.dot);
        for (int i = 0; i < 50 && dot.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        ViewPager pager = home.findViewById(R.id.container_route);
        assertTrue(inView(pager, home.findViewById(R.id.iv_sections)));
        assertTrue(home.findViewById(R.id.ll_home).isSelected());
        assertEquals(View.VISIBLE, dot.getVisibility());

        home.findViewById(R.id.ll_plan).performClick();
        assertTrue(inView(pager, home.findViewById(R.id.app_bar_layout)));
        assertFalse(inView(pager, home.findViewById(R.id.iv_sections)));

        home.findViewById(R.id.ll_mine).performClick();

        assertTrue(inView(pager, home.findViewById(R.id.mine_settings)));
        assertTrue(home.findViewById(R.id.ll_mine).isSelected());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(new File(offline, "c9").exists());
        assertTrue(new File(offline, "commonKey").exists());

        // The plan page listens to the review player while the screen lives, and no longer once it is gone.
        Field listeners = core.getClass().getDeclaredField("mListeners");
        listeners.setAccessible(true);
        assertTrue(((Map<?, ?>) listeners.get(core)).containsKey("Plan"));
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((Map<?, ?>) listeners.get(core)).containsKey("Plan"));
    }
}
