package com.solvilix.speak.home.plan.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;
import com.solvilix.biz.common.model.User;
import com.solvilix.speak.R;
import com.solvilix.speak.home.thiz.activity.HomeActivity;
import com.solvilix.speak.learning.extensive.core.ExtensiveReviewService;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import privacy.PrivacyPrefs;
import task.DelayTaskQueue;

/**
 * The home screen's plan page: its pager holds the album page (the user's subscribed courses) and the
 * today's-plan page (the user's plans), each loading its list when the bar switches to the plan tab.
 */
@RunWith(RobolectricTestRunner.class)
// The pages' API services keep the client of their first caller: a sandbox of its own (as HomeActivityTest).
@Config(instrumentedPackages = "com.solvilix.speak.home.plan.fragment")
public class HomePlanPagesTest {
    private final MockWebServer server = new MockWebServer();
    private final List<String> paths = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static RecyclerView listOf(Fragment page) {
        android.view.View list = page.getView().findViewById(R.id.recycler_view);
        return list instanceof LoadingRecyclerView ? ((LoadingRecyclerView) list).getView() : (RecyclerView) list;
    }

    @Test
    public void thePlanTabLoadsTheAlbumsAndTodaysPlans() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                paths.add(path);
                String body;
                if (path.startsWith("/crescent/user/courses/subscribed")) {
                    body = "{\"objects\":[{\"id\":\"c1\",\"title\":\"Stories\",\"has_subscribed\":true}]}";
                } else if (path.startsWith("/listenplan/user/plans")) {
                    body = "{\"objects\":[{\"id\":\"up1\",\"status\":1,\"available\":true,\"schedule\":[],\"plan\":{\"id\":\"p1\",\"type\":1,\"title\":\"Daily\"}}]}";
                } else if (path.startsWith("/planet/user/vip")) {
                    body = "{\"is_vip\":false}";
                } else if (path.startsWith("/crescent/user/history") || path.startsWith("/meteor/banners")) {
                    body = "{\"objects\":[]}";
                } else {
                    return new MockResponse().setResponseCode(404);
                }
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
            }
        });
        server.start();
        SBClient.BASE_API_V3_URL = server.url("/").toString();
        Application app = RuntimeEnvironment.getApplication();
        PrivacyPrefs.setPrivacyNotice(app);
        User user = new User();
        user.userIdStr = "u1";
        UserUtils.saveUser(app, user);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ExtensiveReviewService.class),
                Robolectric.buildService(ExtensiveReviewService.class).create().get().onBind(null));
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).create();
        HomeActivity home = controller.get();
        // The screen's deferred start-up tasks are held (as onDestroy does): the fifth opens a Realm, whose
        // native library is for Android devices, not this JVM.
        Field tasks = HomeActivity.class.getDeclaredField("taskQueue");
        tasks.setAccessible(true);
        ((DelayTaskQueue) tasks.get(home)).release();
        controller.start().postCreate(null).resume().visible();

        home.findViewById(R.id.ll_plan).performClick();
        AlbumFragment album = null;
        TodayStudyPlanFragment today = null;
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof AlbumFragment) album = (AlbumFragment) f;
                if (f instanceof TodayStudyPlanFragment) today = (TodayStudyPlanFragment) f;
            }
            if (album != null && today != null && album.getView() != null && today.getView() != null
                    && listOf(album).getAdapter().getItemCount() > 0 && listOf(today).getAdapter().getItemCount() > 0
                    && paths.contains("/listenplan/user/plans?status=1&ipp=10&page=1")) {
                break;
            }
        }
        assertTrue(paths.toString(), paths.contains("/crescent/user/courses/subscribed?page=1&ipp=20"));
        assertTrue(paths.toString(), paths.contains("/listenplan/user/plans?status=1&ipp=10&page=1"));
        assertTrue("album " + paths, listOf(album).getAdapter().getItemCount() > 0);
        assertTrue("today " + paths, listOf(today).getAdapter().getItemCount() > 0);
    }
}
