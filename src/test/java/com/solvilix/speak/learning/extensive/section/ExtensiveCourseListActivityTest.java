/*
 * Runs ExtensiveCourseListActivity under Robolectric for category "cat7" with the title "Stories".
 * A single queued response holds two courses. The test checks the request's path and category_id,
 * then polls until both courses are listed and checks that the action bar shows the passed title.
 * Tapping the second course must start ExtensiveCourseActivity.
 */
package com.solvilix.speak.learning.extensive.section;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.base.http.SBClient;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;
import com.solvilix.speak.learning.extensive.course.ExtensiveCourseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ExtensiveCourseListActivityTest {
    private final String apiV3Url = SBClient.BASE_API_V3_URL;

    @After
    public void tearDown() {
        SBClient.BASE_API_V3_URL = apiV3Url;
    }

    @Test
    public void listsTheCategorysCoursesAndOpensTheTappedOne() throws Exception {
        MockWebServer server = ExtensiveTestServer.fresh();
        // Only one response is queued, so it answers the first request the activity makes.
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"page\":1,\"ipp\":6,\"total\":2,\"objects\":[{\"id\":\"c1\",\"title\":\"A\"},{\"id\":\"c2\",\"title\":\"B\"}]}"));
        Intent intent = ExtensiveCourseListActivity.newIntent(RuntimeEnvironment.getApplication(), "cat7", "Stories");
        ActivityController<ExtensiveCourseListActivity> controller =
                Robolectric.buildActivity(ExtensiveCourseListActivity.class, intent).setup();

        // Waits up to 5 seconds and returns null on timeout, so the next line would throw instead
        // of failing an assertion.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        // encodedPath leaves out the query, and queryParameter reads category_id from it
        // separately, so parameter order does not matter.
        assertEquals("/crescent/courses", request.getRequestUrl().encodedPath());
        assertEquals("cat7", request.getRequestUrl().queryParameter("category_id"));
        RecyclerView list = controller.get().findViewById(R.id.recycler_view);
        for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 2); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, list.getAdapter().getItemCount());
        // The title comes from the intent's last argument, not from the server response.
        assertEquals("Stories", controller.get().getSupportActionBar().getTitle().toString());

        // measure(0, 0) passes UNSPECIFIED specs; the layout call then sets 1080 by 1920 bounds so
        // both rows get view holders.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Position 1 is the second course, c2.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ExtensiveCourseActivity.class.getName(), next.getComponent().getClassName());
    }
}
