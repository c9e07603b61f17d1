/*
 * Opens LessonCommentActivity for lesson l1 against the test server's queued replies, checks the
 * first page request and the rows it lists, then sends a vote and checks that request.
 * MockWebServer answers queued responses in order, so each enqueue must come before the request it
 * serves.
 */
package com.solvilix.speak.learning.extensive.review.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.base.http.SBClient;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;
import com.solvilix.speak.learning.extensive.model.Lesson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class LessonCommentActivityTest {
    /**
     * Restored after the test so a change to this static does not leak into later tests.
     */
    private final String apiV3Url = SBClient.BASE_API_V3_URL;

    @After
    public void tearDown() {
        SBClient.BASE_API_V3_URL = apiV3Url;
    }

    @Test
    public void listsTheLessonsCommentsUnderItsHeaderAndVotesOneUp() throws Exception {
        MockWebServer server = ExtensiveTestServer.fresh();
        // The only reply queued for the list: page 1 at 20 per page, holding one comment, m1.
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"page\":1,\"ipp\":20,\"total\":1,\"objects\":[{\"id\":\"m1\",\"content\":\"nice\",\"nickname\":\"Ann\"}]}"));
        Lesson lesson = new Lesson("l1");
        lesson.cnTitle = "第一课";
        LessonCommentActivity activity = Robolectric.buildActivity(LessonCommentActivity.class,
                LessonCommentActivity.createIntent(RuntimeEnvironment.getApplication(), lesson, 0)).setup().get();

        // Waits up to five seconds for the first request, which must ask for page 1 at 20 per
        // page.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/listen/lessons/l1/comments", request.getRequestUrl().encodedPath());
        assertEquals("1", request.getRequestUrl().queryParameter("page"));
        assertEquals("20", request.getRequestUrl().queryParameter("ipp"));
        RecyclerView list = ((LoadingRecyclerView) activity.findViewById(com.solvilix.speak.R.id.loading_recycler_view)).getView();
        // Up to 50 rounds of 100 ms until two items are listed: the header plus the one comment.
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, list.getAdapter().getItemCount());

        // Queued before the vote so the vote request gets this empty reply.
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody("{}"));
        activity.onVoteClick(1, "m1", 1);
        RecordedRequest vote = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/listen/lessons/comments/vote", vote.getRequestUrl().encodedPath());
        // The vote body must name the comment id m1.
        assertTrue(vote.getBody().readUtf8().contains("m1"));
    }
}
