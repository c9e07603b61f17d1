/*
 * Runs the word-searching panel inside a real host activity, with a MockWebServer standing in for
 * the API. setUp points SBClient.BASE_API_URL at the server and drops WordApi's cached instance,
 * so the next call builds a client for this server; tearDown restores the URL. Each test queues
 * the JSON reply before the action that sends the request and reads the request with takeRequest.
 * It then uses waitFor until the panel's background result has reached the main thread and changed
 * the buttons.
 */
package com.solvilix.biz.wordsearching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solvilix.R;
import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.biz.common.api.service.WordApi;
import com.solvilix.biz.checkin.DescribeCheckinActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The word-searching panel: a word opened in it is looked up and shown, and it can be added to the
 * words to learn.
 */
@RunWith(RobolectricTestRunner.class)
public class WordSearchingPanelFragmentTest {

    private final MockWebServer server = new MockWebServer();
    private final String apiUrl = SBClient.BASE_API_URL;

    @Before
    public void setUp() throws Exception {
        server.start();
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "brand", "model", "4.8");
        // Set after start, so server.url returns the port the server actually bound.
        SBClient.BASE_API_URL = server.url("/").toString();
        // WordApi keeps the client of its first call, which may be an earlier test's server
        Field wordApi = WordApi.class.getDeclaredField("instance");
        wordApi.setAccessible(true);
        wordApi.set(null, null);
    }

    @After
    public void tearDown() throws Exception {
        SBClient.BASE_API_URL = apiUrl;
        server.shutdown();
    }

    /**
     * Polls up to 100 times with 50 ms sleeps, about five seconds in all. Each round idles the
     * main looper so that results posted from network threads are applied. The final assert fails
     * the test if the condition never became true.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void aWordIsLookedUp_andAddedToTheWordsToLearn() throws Exception {
        DescribeCheckinActivity host = Robolectric.buildActivity(DescribeCheckinActivity.class).setup().get();
        WordSearchingPanelFragment panel = new WordSearchingPanelFragment();
        // commitNow attaches the fragment synchronously, so its view exists before openWithWord is
        // called.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();

        // With learning_id -1 the panel offers the add button, as the wait below shows; the id 12
        // is what the add request must send.
        server.enqueue(new MockResponse().setBody("{\"status_code\":0,\"data\":{\"id\":12,\"content\":\"hello\","
                + "\"learning_id\":-1,\"definitions\":{\"cn\":[{\"pos\":\"int.\",\"defn\":\"你好\"}]}}}"));
        panel.openWithWord("hello", expanded -> { });
        // takeRequest blocks until the search arrives, and the path shows the word goes out as the
        // word query parameter.
        assertEquals("/api/v1/bdc/search/?word=hello", server.takeRequest().getPath());
        View root = panel.getView();
        // The add button becomes visible only after the reply is parsed and bound, so its
        // visibility marks the end of the lookup.
        waitFor(() -> root.findViewById(R.id.btn_add).getVisibility() == View.VISIBLE);
        assertEquals("hello", ((TextView) root.findViewById(R.id.word_content)).getText().toString());

        server.enqueue(new MockResponse().setBody("{\"status_code\":0,\"data\":{\"id\":5}}"));
        root.findViewById(R.id.btn_add).performClick();
        // The add request's body carries the word's id from the search reply, 12.
        assertTrue(server.takeRequest().getBody().readUtf8().contains("id=12"));
        // On success the added container is shown and the add button is hidden.
        waitFor(() -> root.findViewById(R.id.word_added_container).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, root.findViewById(R.id.btn_add).getVisibility());
    }

    @Test
    public void aWordInLearningCanBeForgottenAndAddedAgain() throws Exception {
        ActivityController<DescribeCheckinActivity> host = Robolectric.buildActivity(DescribeCheckinActivity.class).setup();
        WordSearchingPanelFragment panel = new WordSearchingPanelFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();

        // A learning_id of 5 marks the word as already being learned, so the panel shows the
        // forget button instead of the add one.
        server.enqueue(new MockResponse().setBody("{\"status_code\":0,\"data\":{\"id\":12,\"content\":\"hello\","
                + "\"learning_id\":5,\"definitions\":{\"cn\":[{\"pos\":\"int.\",\"defn\":\"你好\"}]}}}"));
        panel.openWithWord("hello", expanded -> { });
        server.takeRequest();
        View root = panel.getView();
        waitFor(() -> root.findViewById(R.id.btn_forget).getVisibility() == View.VISIBLE);

        // An empty data object is enough for the forget call to count as successful.
        server.enqueue(new MockResponse().setBody("{\"status_code\":0,\"data\":{}}"));
        root.findViewById(R.id.btn_forget).performClick();
        server.takeRequest();
        // After forgetting, the panel is back in the not-learned state: forget hidden, add shown,
        // added container hidden.
        waitFor(() -> root.findViewById(R.id.btn_forget).getVisibility() == View.GONE);
        waitFor(() -> root.findViewById(R.id.btn_add).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, root.findViewById(R.id.word_added_container).getVisibility());
        host.destroy();
    }
}
