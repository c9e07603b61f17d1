/*
 * Drives the story course list against the shared local server and checks its three rows, the
 * course row's navigation and the award claim. A path-matching dispatcher answers the purchase
 * status, the series page and the series' courses. The activity is built only after
 * SBClient.BASE_API_URL points at the server, and each check is preceded by waitFor, which runs
 * the main looper while answers arrive from network threads. The dispatcher is swapped for a queue
 * at the end because other tests enqueue their answers on this same server.
 */
package com.solvilix.speak.course.story;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.base.http.SBClient;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;
import com.solvilix.speak.course.thiz.activity.StoryCourseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The story course list: the award row, each series' title and its courses; a course opens its page
 * and the award is claimed.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryCourseListActivityTest {

    /**
     * Wraps data in the envelope every answer here uses: status_code 0, an empty msg and data
     * spliced in as raw text, so data must already be valid JSON (an object, an array or a
     * literal).
     */
    private static MockResponse ok(String data) {
        return new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"status_code\":0,\"msg\":\"\",\"data\":" + data + "}");
    }

    /**
     * Polls done every 20 ms for up to ten seconds of wall-clock time, idling the paused main
     * looper on each pass so callbacks posted from the network threads run; on timeout it returns
     * quietly and leaves the failure to the assertion that follows.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Measures and lays the list out at a fixed 800 by 1600 pixels so that it binds and attaches
     * rows, then returns the child at that index among the attached children, counted from the
     * top, not by adapter position.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1600);
        return list.getChildAt(position);
    }

    @Test
    public void listsTheSeriesCoursesOpensOneAndClaimsTheAward() throws Exception {
        // The shared local server: api.SpeakApi keeps the client of its first call.
        MockWebServer server = ExtensiveTestServer.fresh();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Prefixes are checked from the narrowest: the series-courses path also starts
                // with the series path, so moving the series branch above it would answer the
                // course request with the series page.
                String path = request.getPath();
                if (path.startsWith("/api/v2/speak/storypurchase/user_status/")) {
                    return ok("{\"status\":1,\"expire_date\":\"2027-01-01\",\"award_status\":1,\"award_amount\":5}");
                } else if (path.startsWith("/api/v2/speak/series/s1/seriescourses/")) {
                    return ok("[{\"id\":\"sc1\",\"course\":{\"id\":\"c1\",\"title\":\"Night train\",\"progress\":0.5}}]");
                } else if (path.startsWith("/api/v2/speak/series/")) {
                    return ok("{\"total\":1,\"page\":1,\"ipp\":10,\"objects\":[{\"id\":\"s1\",\"name\":\"Mysteries\"}]}");
                } else if ("PUT".equals(request.getMethod()) && path.startsWith("/api/v2/speak/storypurchase/")) {
                    return ok("{}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        // Set before the activity is built, since its requests go out during setup.
        SBClient.BASE_API_URL = server.url("/").toString();

        StoryCourseListActivity activity = Robolectric.buildActivity(StoryCourseListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StoryCourseListActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.list_story_course_list);
        // Three rows in this order: the award row, the series title and the series' one course,
        // which is why rows 0, 1 and 2 are read below.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());
        // With no item animator a changed row is swapped at once, so no disappearing copy stays
        // attached and shifts the getChildAt indices.
        list.setItemAnimator(null);
        assertEquals("Mysteries", ((TextView) row(list, 1).findViewById(R.id.tv_story_series_title)).getText().toString());
        assertEquals("Night train", ((TextView) row(list, 2).findViewById(R.id.tv_story_course_item_title)).getText().toString());

        // The course row opens the course page with the nested course id c1, not the series-course
        // entry id sc1.
        row(list, 2).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoryCourseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c1", next.getStringExtra(StoryCourseActivity.EXTRA_COURSE_ID));

        // The tap sends the PUT; the button is then awaited until it is disabled, and its text
        // must be the claimed string.
        row(list, 0).findViewById(R.id.tv_story_award_claim).performClick();
        waitFor(() -> !row(list, 0).findViewById(R.id.tv_story_award_claim).isEnabled());
        assertEquals(activity.getString(R.string.sp_story_award_claimed),
                ((TextView) row(list, 0).findViewById(R.id.tv_story_award_claim)).getText().toString());
        // Drains every request the server recorded, stopping once a second passes with none, and
        // keeps the last PUT, so the GETs of the list load are passed over.
        RecordedRequest claim = null;
        for (RecordedRequest r; (r = server.takeRequest(1, TimeUnit.SECONDS)) != null; ) {
            claim = "PUT".equals(r.getMethod()) ? r : claim;
        }
        assertEquals("/api/v2/speak/storypurchase/", claim.getPath());
        // Puts a queue dispatcher back so later tests that enqueue answers on the shared server
        // are not answered by this path dispatcher.
        server.setDispatcher(new QueueDispatcher());
    }
}
