/*
 * Tests ParagraphLearnV2Activity on the shared ExtensiveTestServer. serve installs a dispatcher
 * that answers every paragraph path with one status code and body, and open builds the screen from
 * the companion's newIntent with id p1 and an anchor index. path takes recorded requests until it
 * reaches the paragraph one. On success the sentence list holds two views per sentence, content
 * then translation, and the anchor's sentence has the mark colour. On failure a toast begins with
 * the HTTP code and the list stays empty.
 */
package com.solvilix.speak.learning.paragraph.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvilix.base.http.SBClient;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The paragraph learning screen the list and the web pages open: it loads the paragraph by id from the
 * v3 client and lists its sentences, the anchor's one marked.
 */
@RunWith(RobolectricTestRunner.class)
public class ParagraphLearnV2ActivityTest {

    /**
     * Shared instance from ExtensiveTestServer.get(); tearDown drains it and resets its dispatcher
     * instead of shutting it down.
     */
    private MockWebServer server;
    private final String apiV3Url = SBClient.BASE_API_V3_URL;

    @Before
    public void setUp() throws Exception {
        server = ExtensiveTestServer.get();
    }

    @After
    public void tearDown() throws InterruptedException {
        // The server is shared: requests of this test are taken off so the next test reads its own.
        while (server.takeRequest(200, TimeUnit.MILLISECONDS) != null) {
        }
        server.setDispatcher(new QueueDispatcher());
        SBClient.BASE_API_V3_URL = apiV3Url;
    }

    private void serve(int code, String body) {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Any paragraph id gets the same answer by prefix; every other request the screen
                // makes gets 404.
                return request.getPath().startsWith("/meteor/paragraphs/")
                        ? new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body)
                        : new MockResponse().setResponseCode(404);
            }
        });
    }

    private ParagraphLearnV2Activity open(int anchor) {
        // The anchor is the zero-based index of the sentence to mark.
        Intent intent = ParagraphLearnV2Activity.Companion.newIntent(RuntimeEnvironment.getApplication(), "p1", anchor);
        return Robolectric.buildActivity(ParagraphLearnV2Activity.class, intent).setup().get();
    }

    private String path() throws InterruptedException {
        // Waits up to 5 s per request and skips requests that are not for a paragraph.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        while (request != null && !request.getPath().startsWith("/meteor/paragraphs/")) {
            request = server.takeRequest(5, TimeUnit.SECONDS);
        }
        return request.getPath();
    }

    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void loadedParagraphListsItsSentencesWithTheAnchorMarked() throws Exception {
        serve(200, "{\"id\":\"p1\",\"en_title\":\"A Walk\",\"cn_title\":\"\\u6563\\u6b65\","
                + "\"sentences\":[{\"content\":\"I walk.\",\"translation\":\"\\u6211\\u8d70\\u3002\"},"
                + "{\"content\":\"You run.\",\"translation\":\"\\u4f60\\u8dd1\\u3002\"}]}");
        ParagraphLearnV2Activity activity = open(1);
        LinearLayout sentences = activity.findViewById(R.id.ll_paragraph_sentences);
        waitFor(() -> sentences.getChildCount() > 0);

        assertEquals("/meteor/paragraphs/p1", path());
        assertEquals("A Walk", ((TextView) activity.findViewById(R.id.paragraph_toolbar)).getText().toString());
        // Four children for two sentences: index 0 and 2 hold the contents, 1 and 3 the
        // translations.
        assertEquals(4, sentences.getChildCount());
        TextView second = (TextView) sentences.getChildAt(2);
        assertEquals("You run.", second.getText().toString());
        // Anchor 1 is the second sentence, so its content view at index 2 has the mark colour.
        assertEquals(Color.parseColor("#28BEA0"), second.getCurrentTextColor());
        // The first sentence is not the anchor and keeps another colour.
        assertFalse(((TextView) sentences.getChildAt(0)).getCurrentTextColor() == Color.parseColor("#28BEA0"));
        assertEquals("\u4f60\u8dd1\u3002", ((TextView) sentences.getChildAt(3)).getText().toString());
    }

    @Test
    public void failedLoadToastsItsCodeAndShowsNoSentences() throws Exception {
        serve(403, "{\"msg\":\"denied\"}");
        ParagraphLearnV2Activity activity = open(0);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        path();
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // The toast text is split on its first comma; the part before it must be the status code.
        assertEquals("403", ShadowToast.getTextOfLatestToast().split(",")[0]);
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.ll_paragraph_sentences)).getChildCount());
        // A failed load leaves the screen open and empty.
        assertFalse(activity.isFinishing());
    }
}
