/*
 * Runs ListenCourseCachedActivity against the shared server through a custom dispatcher. The
 * dispatcher records every path, query stripped, in `asked`, answers only the c1 course,
 * lesson-tag and lucky-user routes, and returns 404 for anything else. Network state is faked
 * through Robolectric's ConnectivityManager shadow. The first test opens c1 on Wi-Fi, destroys the
 * screen, then reopens it with no transport. It expects offline mode on, the same content and no
 * further request. The second test opens an unseen course offline and expects the failure layer
 * with no request at all. tearDown turns offline mode off, since OfflineSystem.INSTANCE outlives
 * the test.
 */
package com.solvilix.speak.common.api.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.speak.R;
import com.solvilix.speak.learning.extensive.download.activity.ListenCourseCachedActivity;
import com.solvilix.speak.learning.extensive.download.utils.OfflineSystem;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * The offline API services (OfflineExtensiveApiService, OfflineListenV3ApiService): online they keep each
 * answer in the offline store; the cached course screen opened with no network switches offline mode on
 * and reads the course, its tags and the lucky users from there, asking the server nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineApiServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Copy-on-write because the dispatcher adds from the server's threads while the test thread
     * iterates.
     */
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        // fresh() installs its own QueueDispatcher, which the dispatcher below then replaces.
        server = ExtensiveTestServer.fresh();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // The query is cut off, so "/crescent/lesson_tags?x=1" is counted as
                // "/crescent/lesson_tags".
                asked.add(path.replaceAll("\\?.*", ""));
                MockResponse json = new MockResponse().setHeader("Content-Type", "application/json");
                // startsWith also matches a trailing slash or query on the course path.
                if (path.startsWith("/crescent/user/courses/c1")) {
                    return json.setBody("{\"id\":\"c1\",\"title\":\"Daily Talks\",\"subscriber_count\":3}");
                }
                if (path.startsWith("/crescent/lesson_tags")) {
                    return json.setBody("{\"objects\":[{\"id\":\"t1\",\"title\":\"Basics\"},{\"id\":\"t2\",\"title\":\"Travel\"}]}");
                }
                if (path.startsWith("/readingoperation/lucky_users")) return json.setBody("{\"objects\":[]}");
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    @After
    public void tearDown() {
        OfflineSystem.INSTANCE.setEnabled(false);
    }

    /**
     * Replaces the active network's capabilities; with wifi false they carry no transport type at
     * all.
     */
    private void network(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        if (wifi) {
            shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        }
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /**
     * Up to 100 rounds of 50 ms, idling the main looper each time. On timeout it returns quietly,
     * so callers assert afterwards.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * setup() takes the activity through create, start and resume before it is returned.
     */
    private ActivityController<ListenCourseCachedActivity> open(String courseId) {
        return Robolectric.buildActivity(ListenCourseCachedActivity.class,
                ListenCourseCachedActivity.newIntent(app, courseId)).setup();
    }

    private static String headerTitle(ListenCourseCachedActivity screen) {
        // The title is read from inside the app bar layout.
        View header = screen.findViewById(R.id.app_bar_layout);
        return ((TextView) header.findViewById(R.id.title)).getText().toString();
    }

    /**
     * A path counts with or without a trailing slash; "/crescent/lesson_tags/" counts for
     * "/crescent/lesson_tags".
     */
    private int count(String path) {
        int n = 0;
        for (String p : asked) {
            if (p.equals(path) || p.equals(path + "/")) n++;
        }
        return n;
    }

    private static boolean failureShown(IndicatorWrapper indicator) {
        // Reads the indicator's topmost child. It counts as shown only if it is a visible
        // FrameLayout whose second child is visible too.
        View layer = indicator.getChildAt(indicator.getChildCount() - 1);
        return layer instanceof FrameLayout && layer.getVisibility() == View.VISIBLE
                && ((ViewGroup) layer).getChildAt(1).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aCourseSeenOnlineOpensFromTheOfflineStoreWithNoNetwork() throws Exception {
        network(true);
        ActivityController<ListenCourseCachedActivity> online = open("c1");
        waitFor(() -> "Daily Talks".equals(headerTitle(online.get())));
        assertEquals("Daily Talks", headerTitle(online.get()));
        // The online screen is finished and destroyed before the network goes away.
        online.get().finish();
        online.pause().stop().destroy();
        // Being online must leave offline mode off.
        assertEquals(false, OfflineSystem.INSTANCE.getEnabled());

        network(false);
        ListenCourseCachedActivity offline = open("c1").get();
        waitFor(() -> "Daily Talks".equals(headerTitle(offline)));

        assertTrue(OfflineSystem.INSTANCE.getEnabled());
        assertEquals("Daily Talks", headerTitle(offline));
        // The stored subscriber_count 3 fills the string resource as "3".
        assertEquals(app.getString(R.string.commend_people_num_desc_1, "3"),
                ((TextView) offline.findViewById(R.id.subscription)).getText().toString());
        assertEquals(View.VISIBLE, offline.findViewById(R.id.tab_layout).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.join_container).getVisibility());
        // Each was asked once, on the online visit.
        assertEquals(asked.toString(), 1, count("/crescent/user/courses/c1"));
        assertEquals(asked.toString(), 1, count("/crescent/lesson_tags"));
        assertEquals(asked.toString(), 1, count("/readingoperation/lucky_users"));
    }

    @Test
    public void aCourseNeverSeenOnlineFailsOffline() throws Exception {
        network(false);
        ListenCourseCachedActivity offline = open("c2").get();
        IndicatorWrapper indicator = offline.findViewById(R.id.indicator_wrapper);
        waitFor(() -> failureShown(indicator));

        assertTrue(failureShown(indicator));
        // Offline, not even the failed course was requested.
        assertEquals(asked.toString(), 0, count("/crescent/user/courses/c2"));
    }
}
