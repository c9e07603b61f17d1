/*
 * Points SBClient.BASE_API_URL at a local MockWebServer for each test and restores it afterwards.
 * answer() queues one JSON reply per expected request, and waitFor() pumps the main looper until
 * the activity has reacted. One test sends a new post to a room and expects the screen to close.
 * The other loads a post, edits it and expects a PostUpdatedEvent, which the test class receives
 * through onEvent.
 */
package com.solvilix.biz.studyroom.postwrite.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.solvilix.R;
import com.solvilix.base.android.AppContext;
import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.bay.biz.studyroom.common.activity.PostUpdatedEvent;
import com.solvilix.biz.common.utils.EventBusHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The study-room post writer, opened by the intents the study-room page's links use, against a local server. */
@RunWith(RobolectricTestRunner.class)
public class StudyRoomPostWriteActivityTest {

    /**
     * Holds the real base URL, captured when the instance is created, so tearDown can put it back
     * on the static field.
     */
    private final String apiUrl = SBClient.BASE_API_URL;
    private MockWebServer server;
    /**
     * Post id from the last PostUpdatedEvent, written by onEvent.
     */
    private String updated;

    @Before
    public void setUp() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "robolectric", "robolectric", "4.8");
        server = new MockWebServer();
        server.start();
        // The client reads this static field, so the writer's requests go to the local server.
        SBClient.BASE_API_URL = server.url("/").toString();
    }

    @After
    public void tearDown() throws Exception {
        SBClient.BASE_API_URL = apiUrl;
        server.shutdown();
    }

    /**
     * Wraps data in an envelope with status_code 0 and the payload under data. Each call queues
     * one reply, and replies are served to requests in order.
     */
    private void answer(String data) {
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"status_code\":0,\"data\":" + data + "}"));
    }

    /**
     * Polls done until it holds or ten seconds pass, and returns quietly on timeout so the
     * caller's next assertion reports the failure. Each round idles the main looper, where the
     * activity's callbacks run, then sleeps 20 ms so the network thread can progress.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void aNewPostInARoomIsSentAndTheScreenCloses() throws Exception {
        StudyRoomPostWriteActivity activity = Robolectric.buildActivity(StudyRoomPostWriteActivity.class,
                StudyRoomPostWriteActivity.createPostIntent(RuntimeEnvironment.getApplication(), "5")).setup().get();
        ((EditText) activity.findViewById(R.id.post_write_content)).setText("Read 20 pages today");
        // The reply is queued before the click so the send request finds it waiting.
        answer("{\"id\":\"p9\"}");
        activity.findViewById(R.id.post_write_send).performClick();

        // Waits up to ten seconds for the request the click caused. takeRequest returns null on
        // timeout, so the next line then fails.
        RecordedRequest sent = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("POST", sent.getMethod());
        assertTrue(sent.getPath(), sent.getPath().startsWith("/api/v2/studyroom/posts/"));
        String body = sent.getBody().readUtf8();
        // The body is checked as JSON text: it must contain the typed content and the room id "5"
        // from the intent as string fields.
        assertTrue(body, body.contains("\"content\":\"Read 20 pages today\"") && body.contains("\"room_id\":\"5\""));
        // The screen closes only after the reply is handled on the main looper, hence the polling.
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }

    /**
     * Called by the bus while the test instance is registered; it keeps the id of the updated
     * post.
     */
    public void onEvent(PostUpdatedEvent event) {
        updated = event.getPostId();
    }

    @Test
    public void anEditShowsThePostsTextAndAsksThePageToUpdateIt() throws Exception {
        // This reply is queued before the activity is built because the edit screen requests the
        // post during setup, and its content fills the text box.
        answer("{\"id\":\"p9\",\"content\":\"Old words\"}");
        StudyRoomPostWriteActivity activity = Robolectric.buildActivity(StudyRoomPostWriteActivity.class,
                StudyRoomPostWriteActivity.createEditIntent(RuntimeEnvironment.getApplication(), "p9")).setup().get();
        EditText content = activity.findViewById(R.id.post_write_content);
        // The edit screen fetches the post by the id from the intent.
        assertTrue(server.takeRequest(10, TimeUnit.SECONDS).getPath().startsWith("/api/v2/studyroom/posts/p9/"));
        waitFor(() -> content.getText().toString().equals("Old words"));
        assertEquals("Old words", content.getText().toString());

        // The test class registers itself so onEvent receives PostUpdatedEvent. The finally block
        // removes it so the bus keeps no reference after the test.
        EventBusHelper.register(this);
        try {
            content.setText("New words");
            answer("{\"id\":\"p9\"}");
            activity.findViewById(R.id.post_write_send).performClick();
            RecordedRequest sent = server.takeRequest(10, TimeUnit.SECONDS);
            // Sending an edit of an existing post uses PUT, whereas the new-post test sees POST.
            assertEquals("PUT", sent.getMethod());
            waitFor(() -> "p9".equals(updated));
            assertEquals("p9", updated);
        } finally {
            EventBusHelper.unregister(this);
        }
    }
}
