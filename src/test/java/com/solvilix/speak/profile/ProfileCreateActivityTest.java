/*
 * Checks how the learning-profile questions move from one to the next. An answer that has a sub
 * question is posted and brings up that sub question before the next main question, with the main
 * count unchanged. Next on an empty question list sends no answer. Each test gives the server a
 * dispatcher that answers questions and treats every other path as a success with {}; waitFor
 * idles the main looper until a view condition holds.
 */
package com.solvilix.speak.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;
import com.solvilix.speak.common.model.ProfileAnswer;
import com.solvilix.speak.profile.activity.ProfileCreateActivity;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The learning profile questions: an answer that unlocks a sub question puts it next, before the next main one. */
@RunWith(RobolectricTestRunner.class)
public class ProfileCreateActivityTest {

    @Test
    public void anAnswerWithASubQuestionAsksItNext() throws Exception {
        MockWebServer server = ExtensiveTestServer.fresh();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // q1 and q2 are main questions and s1 is marked is_sub. Answer a1 of q1 points to
                // s1, so s1 should follow q1 even though it is listed last.
                String body = path.startsWith("/planet/user/questions")
                        ? "{\"objects\":[{\"id\":\"q1\",\"max_ans_num\":1,\"answers\":[{\"id\":\"a1\",\"sub_question_id\":\"s1\"}]},"
                        + "{\"id\":\"q2\",\"max_ans_num\":1,\"answers\":[{\"id\":\"b1\"}]},"
                        + "{\"id\":\"s1\",\"is_sub\":true,\"max_ans_num\":1,\"answers\":[{\"id\":\"c1\"}]}]}"
                        : "{}";
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
            }
        });
        ProfileCreateActivity screen = Robolectric.buildActivity(ProfileCreateActivity.class).setup().get();
        TextView progress = screen.findViewById(R.id.progress);
        TextView next = screen.findViewById(R.id.next);
        waitFor(() -> progress.getText().length() > 0);
        // Only main questions are counted, so three objects give 1/2.
        assertEquals("1/2", progress.getText().toString());
        // Next stays locked until an answer is chosen.
        assertFalse(next.isClickable());

        ProfileAnswer answer = new ProfileAnswer();
        answer.id = "a1";
        answer.subQuestionId = "s1";
        // The answer is passed straight to the screen's callback with the same ids as a1, so no
        // option view has to be tapped.
        screen.onAnswerSelected(answer, true);
        assertTrue(next.isClickable());
        next.performClick();
        RecordedRequest posted;
        // Reads recorded requests until the answer post. The questions fetch and any other calls
        // are skipped, each wait lasting up to 5 s.
        do {
            posted = server.takeRequest(5, TimeUnit.SECONDS);
        } while (!posted.getPath().startsWith("/planet/user/answer"));
        assertTrue(posted.getBody().readUtf8().contains("a1"));
        waitFor(() -> screen.findViewById(R.id.prev).getVisibility() == android.view.View.VISIBLE);
        // the sub question is shown: the main count stays at the first question's place
        assertEquals("1/2", progress.getText().toString());
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.prev).getVisibility());
        // The sub question has no answer yet, so next is locked again.
        assertFalse(next.isClickable());
    }

    @Test
    public void nextOnAnEmptyQuestionPageSendsNoAnswer() throws Exception {
        MockWebServer server = ExtensiveTestServer.fresh();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = request.getPath().startsWith("/planet/user/questions") ? "{\"objects\":[]}" : "{}";
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
            }
        });
        ProfileCreateActivity screen = Robolectric.buildActivity(ProfileCreateActivity.class).setup().get();
        ViewGroup indicator = screen.findViewById(R.id.indicator);
        // The test takes the last indicator child turning GONE as the sign that the empty question
        // list has been shown.
        waitFor(() -> indicator.getChildAt(indicator.getChildCount() - 1).getVisibility() == View.GONE);

        screen.findViewById(R.id.next).performClick();
        RecordedRequest request;
        // Drains every request that arrives, waiting up to 300 ms for each, and stops once none
        // arrives in that time; none of them may be an answer post.
        while ((request = server.takeRequest(300, TimeUnit.MILLISECONDS)) != null) {
            assertFalse(request.getPath().startsWith("/planet/user/answer"));
        }
    }

    /**
     * Sleeps 30 ms and idles the main looper up to 100 times, about 3 s, and returns early once
     * done holds; the assertions after it do the failing.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
