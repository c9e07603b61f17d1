/*
 * Opens the course dispatch screen against a dispatcher written in each test rather than
 * GrammyServer. The first test serves a bundle with 100 unlocked topics and names t30. It waits
 * until the list fragment's RecyclerView holds all rows, then lays it out and checks the first
 * visible position. The second test serves a bundle with no unlocked topic and checks that its
 * pager still gets a page per listed topic.
 */
package com.solvilix.speak.learning.grammy.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.base.android.AppContext;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import grammy.GrammyUserBundleTopicListFragment;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** A learning history row's course: its topic list opens scrolled to the lesson the history names. */
@RunWith(RobolectricTestRunner.class)
public class ProgressDispatchActivityTest {

    @Test
    public void theTopicListOpensAtTheHistorysLesson() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // This test answers with its own dispatcher instead of the shared helper.
        MockWebServer server = ExtensiveTestServer.fresh();
        StringBuilder topics = new StringBuilder("{\"objects\":[");
        // 100 topics, t0 to t99, so each id sits at the list position of its number.
        for (int i = 0; i < 100; i++) {
            topics.append(i == 0 ? "" : ",").append("{\"id\":\"t").append(i).append("\",\"en_title\":\"Topic ").append(i).append("\"}");
        }
        String topicPage = topics.append("]}").toString();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                MockResponse json = new MockResponse().setHeader("Content-Type", "application/json");
                // All 100 topics are unlocked.
                if (request.getPath().startsWith("/crescent/user/bundles/b1")) {
                    return json.setBody("{\"id\":\"b1\",\"title\":\"Grammar\",\"topic_count\":100,\"unlocked_count\":100,\"available\":true}");
                }
                if (request.getPath().startsWith("/listen/user/topics")) {
                    return json.setBody(topicPage);
                }
                return new MockResponse().setResponseCode(404);
            }
        });

        ProgressDispatchActivity screen = Robolectric.buildActivity(ProgressDispatchActivity.class,
                ProgressDispatchActivity.buildIntent(app, "b1", 1, "intensive", "t30")).setup().visible().get();
        RecyclerView list = null;
        // Up to 500 rounds of 20 ms. The fragments are searched again each round, because the list
        // fragment and its adapter may appear only after the replies arrive.
        for (int i = 0; i < 500 && (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() < 100); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof GrammyUserBundleTopicListFragment && f.getView() != null) {
                    list = f.getView().findViewById(R.id.recycler_view);
                }
            }
        }
        // A 600 px high list holds only some of the rows, so the first visible position shows
        // where the list was scrolled.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(600, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 600);
        // Runs the scroll that the layout pass queued.
        shadowOf(Looper.getMainLooper()).idle();
        // t30 sits at position 30.
        assertEquals(30, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void aCourseWithNoUnlockedTopicShowsItsTopics() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        MockWebServer server = ExtensiveTestServer.fresh();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                MockResponse json = new MockResponse().setHeader("Content-Type", "application/json");
                if (request.getPath().startsWith("/crescent/user/bundles/b1")) {
                    // No topic is unlocked.
                    return json.setBody("{\"id\":\"b1\",\"title\":\"Grammar\",\"topic_count\":2,\"unlocked_count\":0,\"available\":true}");
                }
                if (request.getPath().startsWith("/listen/user/topics")) {
                    return json.setBody("{\"objects\":[{\"id\":\"t0\",\"en_title\":\"Topic 0\"},{\"id\":\"t1\",\"en_title\":\"Topic 1\"}]}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });

        ProgressDispatchActivity screen = Robolectric.buildActivity(ProgressDispatchActivity.class,
                ProgressDispatchActivity.createIntent(app, "b1", 1, "plan")).setup().visible().get();
        // At most 250 rounds, about 5 s, waiting for the pager to get its adapter.
        for (int i = 0; i < 250 && screen.viewPager.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Two pages, as many as the listed topics, even though none is unlocked.
        assertEquals(2, screen.viewPager.getAdapter().getCount());
    }
}
