/*
 * Opens the members-only list with an intent that carries two album tabs and a start index. It
 * checks that the album at that index is the one requested from the mock server. It also checks
 * that the single course in the answer becomes the list's only row.
 */
package com.solvilix.speak.home.main.membership.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;
import com.solvilix.speak.home.main.membership.view.adapter.CategoryTabData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class MembershipOnlyActivityTest {

    /**
     * Builds a tab with only its id and title set.
     */
    private static CategoryTabData tab(String id, String title) {
        CategoryTabData data = new CategoryTabData();
        data.setId(id);
        data.setTitle(title);
        return data;
    }

    @Test
    public void opensOnTheGivenAlbumAndListsItsMemberCourses() throws Exception {
        MockWebServer server = ExtensiveTestServer.fresh();
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(
                "{\"objects\":[{\"course_id\":\"c1\",\"course_title\":\"Daily talk\",\"course_lesson_count\":12}]}"));
        ArrayList<CategoryTabData> tabs = new ArrayList<>();
        tabs.add(tab("a1", "First"));
        tabs.add(tab("a2", "Second"));
        // Index 1 selects the second tab, so the request must name album a2, not a1.
        Intent intent = MembershipOnlyActivity.newIntent(RuntimeEnvironment.getApplication(), 1, tabs);

        MembershipOnlyActivity activity = Robolectric.buildActivity(MembershipOnlyActivity.class, intent).setup().get();

        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertTrue(request.getPath(), request.getPath().startsWith("/crescent/member_courses?album_id=a2"));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Waits up to 10 seconds for the answer to fill the adapter, idling the main looper
        // between 20 ms sleeps because the rows are added there.
        long end = System.currentTimeMillis() + 10_000;
        while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
