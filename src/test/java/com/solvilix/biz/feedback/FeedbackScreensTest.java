/*
 * Drives the feedback flow under Robolectric against a local MockWebServer. The launcher's intent
 * opens the list screen, whose request and one-row answer are checked, and tapping that row starts
 * the reply screen. The new-feedback form then loads its types and posts the typed text. setUp
 * points the static SBClient.BASE_API_URL at the server and tearDown puts the saved value back, so
 * later tests see the normal address. The server answers requests in the order the responses were
 * enqueued, so each answer must be queued before the screen that sends its request is built.
 */
package com.solvilix.biz.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.router.Router;
import com.solvilix.router.feedback.FeedbackLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The feedback launcher's screens: the user's feedbacks (one opens its replies) and a new feedback
 * sent.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackScreensTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Read when the test instance is constructed, before setUp overwrites the static field, so
     * tearDown can restore it.
     */
    private final String apiUrl = SBClient.BASE_API_URL;

    @Before
    public void setUp() throws Exception {
        server.start();
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "brand", "model", "4.8");
        SBClient.BASE_API_URL = server.url("/").toString();
    }

    @After
    public void tearDown() throws Exception {
        SBClient.BASE_API_URL = apiUrl;
        server.shutdown();
    }

    /**
     * Polls at most 100 times with 50 ms sleeps, about 5 seconds in all, and idles the main looper
     * each round so that work posted back to the main thread runs. The final assert fails the test
     * if the condition never became true.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void theListOpensAFeedbacksReplies_andANewFeedbackIsSent() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Router.getLauncher(FeedbackLauncher.class).startFeedbackActivity(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());

        // Queued before the list activity is built, because building it sends the list request at
        // once, and the next line checks that request's path.
        server.enqueue(new MockResponse().setBody("{\"status_code\":0,\"data\":{\"objects\":[{\"id\":\"f1\",\"content\":\"app crashes\"}]}}"));
        FeedbackActivity list = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        assertEquals("/api/v2/feedback/feedbacks/", server.takeRequest().getPath());
        ListView listView = list.findViewById(R.id.feedback_list);
        waitFor(() -> listView.getAdapter().getCount() == 1);
        // Passes a null view and an id of 0 for position 0; the assertion after it looks only at
        // which activity is started next.
        listView.performItemClick(null, 0, 0);
        assertEquals(FeedbackReplyActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        // Two answers in request order: the first serves the form's type request when it is
        // created, the second serves the POST on submit.
        server.enqueue(new MockResponse().setBody("{\"status_code\":0,\"data\":{\"feedback_types\":[]}}"));
        server.enqueue(new MockResponse().setBody("{\"status_code\":0,\"data\":{\"id\":\"f2\"}}"));
        NewFeedbackActivity form = Robolectric.buildActivity(NewFeedbackActivity.class).setup().get();
        // Takes the form's type request off the queue, so the next takeRequest returns the
        // submitted feedback.
        server.takeRequest();
        ((EditText) form.findViewById(R.id.feedback_content)).setText("more themes please");
        form.findViewById(R.id.feedback_submit).performClick();
        RecordedRequest sent = server.takeRequest();
        assertEquals("POST", sent.getMethod());
        assertTrue(sent.getBody().readUtf8().contains("more themes please"));
        // The form finishes only after the POST has been answered, so the looper is idled until
        // isFinishing turns true.
        waitFor(form::isFinishing);
    }
}
