/*
 * Tests HomeActivity's tabs against one MockWebServer kept in a static field. serve swaps in a
 * dispatcher that answers path prefixes with JSON bodies, records each asked path, and points the
 * v3 base URL at the server. openHome prepares a consented, signed-in user and a bound review
 * service before building the activity. The tests then tap tabs or hand links to the web client,
 * use waitFor to pump the looper until a condition holds, and check views, recorded paths and
 * started intents.
 */
package com.solvilix.speak.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;
import com.solvilix.biz.common.model.User;
import com.solvilix.biz.message.center.MessageCategoryActivity;
import com.solvilix.lib.webview.BayWebView;
import com.solvilix.speak.R;
import com.solvilix.speak.home.plan.fragment.AlbumFragment;
import com.solvilix.speak.home.plan.fragment.TodayStudyPlanFragment;
import com.solvilix.speak.home.thiz.activity.HomeActivity;
import com.solvilix.speak.learning.daily.DailySpeakActivity;
import com.solvilix.speak.learning.extensive.core.ExtensiveReviewService;
import com.talvobex.speaking.biz2.moses.chat.review.ChatReviewActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import privacy.PrivacyPrefs;

/**
 * The home screen's pages for a signed-in user: the plan tab's album and today's-plan pages
 * (AlbumFragment, TodayStudyPlanFragment), the home page's speaking web tab (HomeWebPageView), and the
 * mine tab's profile with the big-member privilege (home.WelroTraPrivilegeHandler).
 */
@RunWith(RobolectricTestRunner.class)
// The screen's API services keep the client of their first caller: this class runs in a sandbox of its
// own (a config no other test uses), and its tests share one server, answering each test's paths.
@Config(instrumentedPackages = "com.solvilix.speak.home.plan")
public class HomeScreenPagesTest {
    /**
     * Static and started only once, in the first serve call, so every test in the class shares it;
     * each test only replaces the dispatcher.
     */
    private static MockWebServer server;
    /**
     * JUnit makes a new instance per test, so this list starts empty for each one. It is
     * copy-on-write because the dispatch thread adds to it while the test thread iterates it.
     */
    private final List<String> paths = new CopyOnWriteArrayList<>();

    /** Serves `pathsAndBodies` (path prefix, JSON body, ...) and 404 for anything else. */
    private void serve(final String... pathsAndBodies) throws Exception {
        if (server == null) {
            server = new MockWebServer();
            server.start();
        }
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                paths.add(path);
                // Arguments come in pairs (prefix, body); the first prefix the path starts with
                // wins. For example, "/planet/user/vip?x=1" matches "/planet/user/vip". With no
                // arguments, every path gets a 404.
                for (int i = 0; i < pathsAndBodies.length; i += 2) {
                    if (path.startsWith(pathsAndBodies[i])) {
                        return new MockResponse().setHeader("Content-Type", "application/json").setBody(pathsAndBodies[i + 1]);
                    }
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        SBClient.BASE_API_V3_URL = server.url("/").toString();
    }

    private static HomeActivity openHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Records the privacy notice as accepted and saves user u1 before the activity is built,
        // so HomeActivity starts as a signed-in user.
        PrivacyPrefs.setPrivacyNotice(app);
        User user = new User();
        user.userIdStr = "u1";
        UserUtils.saveUser(app, user);
        // Hands bindService a binder taken from a real ExtensiveReviewService. A bind to that
        // component therefore connects inside the sandbox instead of getting no service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ExtensiveReviewService.class),
                Robolectric.buildService(ExtensiveReviewService.class).create().get().onBind(null));
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Tries at most 50 rounds of 100 ms, about 5 seconds. It returns quietly on timeout, so
        // each caller asserts its condition again afterwards.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static RecyclerView listOf(Fragment page) {
        View list = page.getView().findViewById(R.id.recycler_view);
        // The list id may belong to a LoadingRecyclerView wrapper; in that case its inner
        // RecyclerView is the one with the adapter.
        return list instanceof LoadingRecyclerView ? ((LoadingRecyclerView) list).getView() : (RecyclerView) list;
    }

    private static <T extends Fragment> T page(HomeActivity home, Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Skips instances without a view, so the result, when not null, can be searched for
            // child views.
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        }
        return null;
    }

    /** The address the web view that loaded a page (the home page's tab view) was given. */
    private static String loadedPage(View view) {
        // Depth-first search: it returns the URL of the first BayWebView found in child order,
        // read from the shadow of its raw WebView.
        if (view instanceof BayWebView) {
            return shadowOf((WebView) ((BayWebView) view).getRawWebView()).getLastLoadedUrl();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String url = loadedPage(((ViewGroup) view).getChildAt(i));
                if (url != null) return url;
            }
        }
        return null;
    }

    @Test
    public void thePlanTabLoadsTheAlbumsAndTodaysPlans() throws Exception {
        serve("/crescent/user/courses/subscribed", "{\"objects\":[{\"id\":\"c1\",\"title\":\"Stories\",\"has_subscribed\":true}]}",
                "/listenplan/user/plans", "{\"objects\":[{\"id\":\"up1\",\"status\":1,\"available\":true,\"schedule\":[],"
                        + "\"plan\":{\"id\":\"p1\",\"type\":1,\"title\":\"Daily\"}}]}",
                "/planet/user/vip", "{\"is_vip\":false}",
                "/crescent/user/history", "{\"objects\":[]}",
                "/meteor/banners", "{\"objects\":[]}");
        HomeActivity home = openHome();

        home.findViewById(R.id.ll_plan).performClick();
        waitFor(() -> page(home, AlbumFragment.class) != null && page(home, TodayStudyPlanFragment.class) != null
                && listOf(page(home, AlbumFragment.class)).getAdapter().getItemCount() > 0
                && listOf(page(home, TodayStudyPlanFragment.class)).getAdapter().getItemCount() > 0);
        // Both checks name the exact query strings, so a change to the page size or parameter
        // order fails them.
        assertTrue(paths.toString(), paths.contains("/crescent/user/courses/subscribed?page=1&ipp=20"));
        assertTrue(paths.toString(), paths.contains("/listenplan/user/plans?status=1&ipp=10&page=1"));
        assertTrue(listOf(page(home, AlbumFragment.class)).getAdapter().getItemCount() > 0);
        assertTrue(listOf(page(home, TodayStudyPlanFragment.class)).getAdapter().getItemCount() > 0);
    }

    @Test
    public void theAlbumListShowsItsCoursesWhenTheProfileFailsToLoad() throws Exception {
        // no answer for the profile (/planet/user/vip): it fails with a 404
        serve("/crescent/user/courses/subscribed", "{\"objects\":[{\"id\":\"c1\",\"title\":\"Stories\",\"has_subscribed\":true}]}",
                "/crescent/user/history", "{\"objects\":[]}");
        HomeActivity home = openHome();

        home.findViewById(R.id.ll_plan).performClick();
        waitFor(() -> page(home, AlbumFragment.class) != null
                && listOf(page(home, AlbumFragment.class)).getAdapter().getItemCount() > 0);
        // The profile request must have been made, and failed, while the album list still filled.
        assertTrue(paths.toString(), paths.contains("/planet/user/vip"));
        assertTrue(listOf(page(home, AlbumFragment.class)).getAdapter().getItemCount() > 0);
    }

    /** The shown failure text of a loading layer (IndicatorWrapper), if any. */
    private static View shownFailure(View view, String text) {
        // A match needs the view to be shown as well as to carry the text, so a hidden failure
        // layer does not count.
        if (view instanceof android.widget.TextView && view.isShown()
                && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownFailure(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private int sectionRequests() {
        int count = 0;
        for (String path : paths) {
            if (path.startsWith("/crescent/sections")) count++;
        }
        return count;
    }

    @Test
    public void aFailedHomePageLoadShowsItsFailureOnceAndItsTapLoadsAgain() throws Exception {
        // With no prefixes served, the sections request fails, which makes the home page show its
        // failure text.
        serve();
        HomeActivity home = openHome();
        String failureText = home.getString(R.string.biz_common_indicator_failure);

        View[] failure = new View[1];
        waitFor(() -> (failure[0] = shownFailure(home.getWindow().getDecorView(), failureText)) != null);
        // The extra half-second and idle give any repeated request time to arrive. The count of
        // exactly 1 then shows that the failure did not trigger a retry on its own.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, sectionRequests());

        // Tapping the shown failure view sends one more sections request, bringing the count to 2.
        failure[0].performClick();
        waitFor(() -> sectionRequests() == 2);
        assertEquals(2, sectionRequests());
    }

    /** The loading layer the home page's IndicatorWrapper lays over its content, once it has shown one. */
    private static View loadingLayer(HomeActivity home) {
        ViewGroup wrapper = home.findViewById(R.id.indicator_wrapper);
        // Only the wrapper's last child is checked; it counts as the loading layer if it is a
        // group whose first child is a ProgressBar, and otherwise this returns null.
        View last = wrapper.getChildAt(wrapper.getChildCount() - 1);
        return last instanceof ViewGroup && ((ViewGroup) last).getChildAt(0) instanceof ProgressBar ? last : null;
    }

    @Test
    public void theHomePagesLoadingIsGoneOnceItsSectionsLoad() throws Exception {
        serve("/crescent/sections", "{\"objects\":[{\"id\":\"w1\",\"title\":\"口语\",\"is_webpage\":true,\"url\":\"https://web.example/events\"}]}");
        HomeActivity home = openHome();

        // Waits for one sections load, after which the layer exists but is GONE, meaning the
        // loading was shown and then hidden.
        waitFor(() -> sectionRequests() == 1 && loadingLayer(home) != null && loadingLayer(home).getVisibility() == View.GONE);
        assertEquals(1, sectionRequests());
        assertNotNull(loadingLayer(home));
        assertEquals(View.GONE, loadingLayer(home).getVisibility());
    }

    @Test
    public void theSpeakingWebTabLoadsItsPage() throws Exception {
        serve("/crescent/sections", "{\"objects\":[{\"id\":\"w1\",\"title\":\"口语\",\"is_webpage\":true,\"url\":\"https://web.example/events\"}]}");
        HomeActivity home = openHome();

        String[] loaded = new String[1];
        waitFor(() -> (loaded[0] = loadedPage(home.getWindow().getDecorView())) != null);
        // the speaking tab shows the app's own speaking page
        assertEquals("https://web.speakapp.example/speak-next/app/tabs/speaking?section_id=bkpzex", loaded[0]);
    }

    @Test
    public void theHomePagesSpeakLinksOpenTheirScreensAndItsWebLinksLoadInPlace() throws Exception {
        serve();
        HomeActivity home = openHome();
        // the home page's own web view client, as a tap on its page hands it a link
        WebView raw = (WebView) ((BayWebView) home.findViewById(R.id.swipe_refresh_layout).findViewById(R.id.web_view)).getRawWebView();
        WebViewClient client = shadowOf(raw).getWebViewClient();
        // The predicate returns true when the client consumed the link, and false when the web
        // view should load it itself.
        Predicate<String> tap = link -> client.shouldOverrideUrlLoading(raw, HomeTabPageHandlersTest.request(link));

        assertTrue(tap.test("solvilix.native.app://speak/notification?from=home"));
        Intent messages = shadowOf(home).getNextStartedActivity();
        assertEquals(MessageCategoryActivity.class.getName(), messages.getComponent().getClassName());
        assertEquals("home", messages.getStringExtra("EXTRA_FROM"));
        assertTrue(tap.test("solvilix.native.app://speak/hibay/chat?scene_id=s1"));
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatReviewActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("s1", chat.getStringExtra("scene"));
        assertTrue(tap.test("solvilix.native.app://speak/dailyoral?id=d1"));
        Intent daily = shadowOf(home).getNextStartedActivity();
        assertEquals(DailySpeakActivity.class.getName(), daily.getComponent().getClassName());
        assertEquals("d1", daily.getStringExtra("lesson"));

        // An unknown native path is still consumed, but it shows a toast instead of opening a
        // screen.
        assertTrue(tap.test("solvilix.native.app://speak/nosuchpage"));
        assertEquals("无法处理该操作，请更新APP到最新版本", ShadowToast.getTextOfLatestToast());
        // A plain https link is left to the web view, and the null check below confirms it started
        // no activity.
        assertFalse(tap.test("https://web.example/events"));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void pullingDownTheHomeWebTabAtItsTopStartsARefresh() throws Exception {
        serve();
        HomeActivity home = openHome();
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipe_refresh_layout);

        long t = SystemClock.uptimeMillis();
        // Down at y=10, moves to 200 and 500, then up: a 490-pixel downward drag at the layout's
        // top, which should leave it refreshing.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 200, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 500, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, 500, 0));
        assertTrue(swipe.isRefreshing());
    }

    @Test
    public void theMineTabsProfileTakesTheBigMemberStyleOfAPrivilegedUser() throws Exception {
        // Serves the user detail and an empty privilege object so the mine tab can load the
        // profile and apply its style.
        serve("/bayuser/user_detail", "{\"id\":\"u1\",\"nickname\":\"Ann\"}", "/welrotra/user_privilege", "{}");
        HomeActivity home = openHome();

        home.findViewById(R.id.ll_mine).performClick();
        // the profile's big-member background (its crown's id is also the home page's member badge's)
        View style = home.findViewById(R.id.big_member_component_bg);
        // The background is looked up once, before waiting, so the wait polls the same view's
        // visibility.
        waitFor(() -> style.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, style.getVisibility());
    }
}
