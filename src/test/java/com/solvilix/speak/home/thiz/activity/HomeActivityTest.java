package com.solvilix.speak.home.thiz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.model.User;
import com.solvilix.speak.R;
import com.solvilix.speak.learning.extensive.core.ExtensiveReviewService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import privacy.PrivacyPrefs;

/** The home screen a signed-in user lands on: the home tab's page shows, the bottom bar switches tabs. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        SBClient.BASE_API_V3_URL = server.url("/").toString();
        Application app = RuntimeEnvironment.getApplication();
        PrivacyPrefs.setPrivacyNotice(app);
        User user = new User();
        user.userIdStr = "u1";
        UserUtils.saveUser(app, user);
        // Android creates the review player service the home pages bind to.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ExtensiveReviewService.class),
                Robolectric.buildService(ExtensiveReviewService.class).create().get().onBind(null));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void theHomeTabShowsAndTheBarSwitchesTabs() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = home.findViewById(R.id.container_route);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(home.findViewById(R.id.tab_layout).isShown());
        assertTrue(home.findViewById(R.id.ll_home).isSelected());

        home.findViewById(R.id.ll_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, pager.getCurrentItem());
        assertTrue(home.findViewById(R.id.ll_mine).isSelected());
    }
}
