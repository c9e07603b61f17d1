/*
 * Opens the story analysis for one lesson against a local server and checks that its list holds
 * the lesson's note, then one row per sentence. Only the first sentence is opened, and tapping
 * another moves the opened detail to it. The dispatcher answers the lesson path with a lesson, and
 * every other path, such as audio and avatars, with a short body. The base address is set before
 * PbService's static instance is cleared, and both are undone in tearDown. The local waitFor and
 * layout helpers stand in for the real main-thread timing and screen layout.
 */
package com.solvilix.speak.learning.story.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.speak.R;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.PbService;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The story analysis the story result opens: the lesson's note, then its sentences, the first one opened; a tap opens another. */
@RunWith(RobolectricTestRunner.class)
public class StoryAnalysisActivityTest {

    /**
     * Created with the test object and started inside the test after its dispatcher is set.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Saved so tearDown can restore the global base address that the test overwrites.
     */
    private final String apiUrl = SBClient.BASE_API_URL;

    @After
    public void tearDown() throws Exception {
        SBClient.BASE_API_URL = apiUrl;
        // Clears PbService's static instance again, so a later test does not get the one created
        // during this test.
        resetService();
        try {
            server.shutdown();
        } catch (java.io.IOException slowToClose) {
            // The audio and avatar loads the screen starts may still hold a connection on a busy machine.
        }
    }

    @Test
    public void listsTheNoteAndSentencesAndOpensTheTappedSentence() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Read on each request, because the sentence addresses must point back at this
                // server.
                String base = server.url("/").toString();
                if (request.getPath().equals("/api/v2/speak/lessons/L1/")) {
                    // The lesson comes wrapped with status_code 0 and its fields under data, with
                    // a note and two sentences.
                    return new MockResponse().setBody("{\"status_code\":0,\"data\":{\"id\":\"L1\",\"note\":\"Two friends meet.\","
                            + "\"sentences\":[" + sentence(base, 1, "Hello there.", "你好") + "," + sentence(base, 2, "Long time.", "好久") + "]}}");
                }
                // Any other path, such as the audio and avatar loads, gets a short plain body.
                return new MockResponse().setBody("audio");
            }
        });
        server.start();
        // The user agent is set up before the activity builds its client.
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "robolectric", "robolectric", "4.8");
        SBClient.BASE_API_URL = server.url("/").toString();
        // Cleared after the base address changes, so the service is built anew against the local
        // server.
        resetService();

        StoryAnalysisActivity activity = Robolectric.buildActivity(StoryAnalysisActivity.class,
                StoryAnalysisActivity.createIntent(RuntimeEnvironment.getApplication(), "L1")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Three items: the note row and then the two sentences.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // The list is measured and laid out by hand, so its rows exist as children before they are
        // read.
        layout(list);

        assertEquals("Two friends meet.", ((TextView) list.getChildAt(0)).getText().toString());
        View first = list.getChildAt(1);
        View second = list.getChildAt(2);
        assertEquals("你好", ((TextView) first.findViewById(R.id.tv_translation)).getText().toString());
        // The detail text starts with the sentence's feature word and its definition, as served by
        // sentence().
        assertTrue(((TextView) first.findViewById(R.id.tv_detail)).getText().toString().startsWith("there 那里"));
        assertEquals(View.VISIBLE, first.findViewById(R.id.container_detail).getVisibility());
        // Only the first sentence starts opened.
        assertEquals(View.GONE, second.findViewById(R.id.container_detail).getVisibility());

        second.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The list is laid out again after the click, so the children reflect the opened row.
        layout(list);
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.container_detail).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.container_detail).getVisibility());
    }

    /**
     * Builds one sentence's JSON with its id, text and translation. Its audio and avatar addresses
     * point under the server's base, and one feature word is given.
     */
    private static String sentence(String base, int id, String content, String translation) {
        return "{\"id\":" + id + ",\"content\":\"" + content + "\",\"translation\":\"" + translation + "\",\"audio_name\":\"s" + id
                + ".mp3\",\"audio_addresses\":[\"" + base + "audio/s" + id + ".mp3\"],\"dubber\":{\"avatar_urls\":[\"" + base
                + "avatar.png\"]},\"feature_words\":[{\"word\":\"there\",\"definition\":\"那里\"}]}";
    }

    /**
     * Exact specs of 480 by 2000 pixels leave room for all three rows, so each is a child at its
     * own index.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
    }

    /**
     * Sets PbService's private static instance to null through reflection.
     */
    private static void resetService() throws Exception {
        Field instance = PbService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Polls up to 100 times at 50 ms, about five seconds, and idles the main looper each round so
     * posted results are applied. It returns quietly when time runs out, leaving the assertions
     * after it to report the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
