/*
 * Checks that the exam topic screen loads a topic, its progress and its questions from a local
 * mock server and shows them in one list, with a header row followed by one row per question. The
 * dispatcher answers each request by its path prefix, so the order in which the activity sends its
 * four requests does not matter, and anything unmatched gets a 404. The API base URL is pointed at
 * the server before the activity is built. The test then taps the first question and expects the
 * review screen to open with that question's text.
 */
package com.talvobex.speaking.biz.exam.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.base.http.HttpDebugUtil;
import com.solvilix.speak.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ExamTopicActivityTest {

    @Test
    public void showsTheTopicItsProgressAndItsQuestions() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @NonNull
            @Override
            public MockResponse dispatch(@NonNull RecordedRequest request) {
                String path = request.getPath();
                MockResponse ok = new MockResponse().setHeader("Content-Type", "application/json");
                if (path.startsWith("/pulsar/preparation/ielts_topics/progress?topic_ids=t7")) {
                    // A total of 2 with finished_count 1 is what the header is expected to render
                    // as "1/2".
                    return ok.setBody("{\"objects\":[{\"total\":2,\"finished_count\":1}]}");
                } else if (path.startsWith("/pulsar/preparation/ielts_topics/t7")) {
                    // The header is expected to show title_cn rather than title_en or the title
                    // passed in the intent.
                    return ok.setBody("{\"id\":\"t7\",\"title_cn\":\"旅行\",\"title_en\":\"Travel\"}");
                } else if (path.startsWith("/pulsar/preparation/ielts_questions/finished")) {
                    // The test expects these flags to line up with the questions by position: q1
                    // finished and q2 not, giving a visible and an invisible indicator below.
                    return ok.setBody("{\"objects\":[{\"is_finished\":true},{\"is_finished\":false}]}");
                } else if (path.startsWith("/pulsar/preparation/ielts_questions?topic_id=t7")) {
                    return ok.setBody("{\"objects\":[{\"id\":\"q1\",\"part_type\":1,\"content\":\"Do you travel?\"},"
                            + "{\"id\":\"q2\",\"part_type\":2,\"content\":\"Describe a trip.\"}]}");
                }
                // A 404 makes any request the test did not plan for fail visibly instead of
                // hanging.
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // This must run before the activity is built, because the screen starts its requests
        // during setup.
        HttpDebugUtil.setApiV3BaseUrl(RuntimeEnvironment.getApplication(), server.url("/").toString());
        try {
            ExamTopicActivity activity = Robolectric.buildActivity(ExamTopicActivity.class,
                    ExamTopicActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), "t7", "Travel"))
                    .setup().get();
            RecyclerView list = activity.findViewById(R.id.container);
            long end = System.currentTimeMillis() + 10_000;
            // Waits for three adapter items (header plus two questions), idling the main looper so
            // posted callbacks run; after 10 seconds it gives up and the assertions report the
            // failure.
            while (list.getAdapter().getItemCount() < 3 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // Robolectric does no layout pass by itself, so measuring and laying out in a
            // 1000x3000 box makes the RecyclerView create its child views and lets getChildAt
            // return rows.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 3000);
            View header = list.getChildAt(0);
            assertEquals("旅行", ((TextView) header.findViewById(R.id.cn)).getText().toString());
            assertEquals("1/2", ((TextView) header.findViewById(R.id.progress)).getText().toString());
            View first = list.getChildAt(1);
            assertEquals("Do you travel?", ((TextView) first.findViewById(R.id.question)).getText().toString());
            assertEquals(View.VISIBLE, first.findViewById(R.id.indicator).getVisibility());
            assertEquals(View.INVISIBLE, list.getChildAt(2).findViewById(R.id.indicator).getVisibility());
            first.performClick();
            android.content.Intent review = shadowOf(activity).getNextStartedActivity();
            // The started intent is only recorded by the shadow, so the review activity never
            // actually launches.
            assertEquals(com.talvobex.speaking.biz.exam.review.ExamReviewActivity.class.getName(), review.getComponent().getClassName());
            assertTrue(review.getStringExtra("question").contains("Do you travel?"));
        } finally {
            // Resetting the base URL in finally keeps later tests from sending requests to this
            // server after it is shut down.
            HttpDebugUtil.setApiV3BaseUrl(RuntimeEnvironment.getApplication(), "");
            server.shutdown();
        }
    }
}
