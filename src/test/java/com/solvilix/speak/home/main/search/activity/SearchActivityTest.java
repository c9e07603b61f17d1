/*
 * Runs the search screen against the shared mock server. search types the words and presses Enter,
 * and the test then reads the requests back in the order the queued answers are used. waitFor
 * idles the main looper until the list or the empty view reflects an answer. action lays the list
 * out before reaching the course row's button. Every test starts from server(), so no earlier
 * answer or recorded request leaks in.
 */
package com.solvilix.speak.home.main.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The course search (solvilix.native.app://speak/search): Enter searches the typed words, the hits come
 * under a count header and a found course can be added; a search that finds nothing and is no invitation code shows the empty view.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /** The shared local server with no answers or requests left from earlier screens. */
    private static MockWebServer server() throws Exception {
        // Setting a new QueueDispatcher drops any custom dispatcher, and the 1 ms polls discard
        // recorded requests until none remain.
        MockWebServer server = ExtensiveTestServer.get();
        server.setDispatcher(new QueueDispatcher());
        while (server.takeRequest(1, TimeUnit.MILLISECONDS) != null) {
            // drop it
        }
        return server;
    }

    /**
     * Polls for up to 10 seconds, with main-looper idles and 20 ms sleeps; it returns on timeout
     * without failing.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Lays the list out and gives the course row's add button. */
    private static TextView action(RecyclerView list) {
        // Lays the list out at a fixed 800 by 1600 so child rows exist; child 0 is the count
        // header and child 1 is the first course.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1600);
        return list.getChildAt(1).findViewById(R.id.tv_search_action);
    }

    private static SearchActivity search(String words) {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                SearchActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        EditText bar = activity.findViewById(R.id.search_bar);
        bar.setText(words);
        // Only an ACTION_DOWN Enter event is dispatched, and the test expects the search request
        // to follow from it.
        bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        return activity;
    }

    @Test
    public void enterListsTheFoundCoursesUnderTheirCount() throws Exception {
        MockWebServer server = server();
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(
                "{\"total\":1,\"objects\":[{\"id\":\"c1\",\"title\":\"Daily news\",\"description\":\"Short reports\"}]}"));

        SearchActivity activity = search("daily news");

        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        // The typed space reaches the query as %2B, with paging fixed at ipp=10 and page=1.
        assertEquals("/crescent/user/courses/search?ipp=10&page=1&title=daily%2Bnews", request.getPath());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The list holds two items: the count header and the one course in the answer.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        // Without the item animator a changed row is rebound in place and not animated through a
        // second view, so child 1 stays the row whose button is read.
        list.setItemAnimator(null);
        action(list);
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString().contains("daily news"));
        assertEquals("Daily news", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());

        // Its add button subscribes the course, and the row then shows it added.
        server.enqueue(new MockResponse().setResponseCode(204));
        action(list).performClick();
        RecordedRequest add = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("POST /crescent/user/courses/subscribed HTTP/1.1", add.getRequestLine());
        assertEquals("{\"course_id\":\"c1\"}", add.getBody().readUtf8());
        // The add button is polled until it is disabled, because the 204 answer is handled on the
        // main looper.
        waitFor(() -> !action(list).isEnabled());
        assertEquals(activity.getString(R.string.listen_search_course_added), action(list).getText().toString());
    }

    @Test
    public void noHitsAndNoInvitationCodeShowTheEmptyView() throws Exception {
        MockWebServer server = server();
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"total\":0,\"objects\":[]}"));
        // The empty search is followed by an invitation code lookup, which is answered with 404.
        server.enqueue(new MockResponse().setResponseCode(404));

        SearchActivity activity = search("zzz");

        View empty = activity.findViewById(R.id.empty_view);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // The first recorded request is the search and is discarded; the second must look up the
        // typed words as an invitation code.
        server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/wordsutils/invitation_codes/zzz", server.takeRequest(10, TimeUnit.SECONDS).getPath());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
