/*
 * Runs PronunciationCorrectionDialog under Robolectric against a mock web server that serves
 * phoneme lessons for p1 and p2 and answers everything else with 404. The dialog is shown with two
 * scored words. The test then checks the total score, the word list, the hint for the first word's
 * low-scored phoneme and that phoneme's numbered lesson lines. Tapping the other phoneme must load
 * its lesson and clear the hint. Server replies arrive on other threads, so the test records
 * request paths in a thread-safe list and polls the views until the expected text shows up.
 */
package com.solvilix.speak.learning.extensive.review.fragment.speak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;
import com.solvilix.speak.learning.extensive.review.fragment.speak.model.PronunciationCorrectionData;
import com.solvilix.speak.learning.extensive.review.fragment.speak.model.PronunciationCorrectionPhoneme;
import com.solvilix.speak.learning.extensive.review.fragment.speak.model.PronunciationCorrectionWord;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class PronunciationCorrectionDialogTest {
    /**
     * JUnit makes a new instance per test method, so this captures the static base URL before the
     * test runs; tearDown writes it back so a change made during the test does not leak into later
     * tests.
     */
    private final String apiV3Url = SBClient.BASE_API_V3_URL;
    /**
     * CopyOnWriteArrayList because dispatch runs on the mock server's thread while the assertions
     * iterate the list on the test thread.
     */
    private final List<String> paths = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        SBClient.BASE_API_V3_URL = apiV3Url;
    }

    /**
     * detail_contents always holds two entries, the given detail and then "open the mouth", so
     * learning("th", "tongue between teeth") is what yields the expected text "1. tongue between
     * teeth\n2. open the mouth\n"; content and detail are pasted in unescaped, so they must
     * contain no double quote or backslash.
     */
    private static String learning(String content, String detail) {
        return "{\"id\":\"x\",\"content\":\"" + content + "\",\"detail_contents\":[\"" + detail + "\",\"open the mouth\"],"
                + "\"detail_image_urls\":[\"http://127.0.0.1:1/a.png\"],\"video_urls\":[\"http://127.0.0.1:1/a.mp4\"],"
                + "\"tip_content\":\"say " + content + "\",\"note_content\":\"\"}";
    }

    /**
     * Polls at most 50 times, sleeping 100 ms and then draining the main looper, so it gives up
     * after about 5 seconds; it returns silently on timeout and leaves the following assertEquals
     * to report the mismatch.
     */
    private void waitFor(TextView view, String text) throws InterruptedException {
        for (int i = 0; i < 50 && !text.contentEquals(view.getText()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void showsTheScoresAndTheWeakestPhonemeOfTheFirstWord() throws Exception {
        MockWebServer server = ExtensiveTestServer.fresh();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                paths.add(path);
                // startsWith keeps the match working whatever query string the client adds to the
                // lesson path.
                if (path.startsWith("/speak/phoneme/phonemes/p1/learning")) {
                    return new MockResponse().setHeader("Content-Type", "application/json").setBody(learning("th", "tongue between teeth"));
                }
                if (path.startsWith("/speak/phoneme/phonemes/p2/learning")) {
                    return new MockResponse().setHeader("Content-Type", "application/json").setBody(learning("i", "short i"));
                }
                // The vocabulary search and the p3 lesson both fall through to here; for the
                // search, the test only checks that the request was made.
                return new MockResponse().setResponseCode(404);
            }
        });
        // The phoneme scored 90 comes first and the one scored 30 second, so choosing the weak one
        // cannot succeed just by taking position 0; position 0 is the one tapped later.
        PronunciationCorrectionWord think = new PronunciationCorrectionWord("think", 40, Arrays.asList(
                new PronunciationCorrectionPhoneme("ɪ", "i", "p2", 90, "元音"),
                new PronunciationCorrectionPhoneme("θ", "th", "p1", 30, "舌尖音")));
        PronunciationCorrectionWord very = new PronunciationCorrectionWord("very", 60, Arrays.asList(
                new PronunciationCorrectionPhoneme("v", "v", "p3", 60, "唇齿音")));
        BizActivity activity = Robolectric.buildActivity(BizActivity.class).setup().get();
        PronunciationCorrectionDialog dialog = new PronunciationCorrectionDialog(activity, null);
        dialog.show(new PronunciationCorrectionData(62, 71.5, 0.83, Arrays.asList(think, very), false, false), true);
        // Runs the main-thread work that show posted, so the views are bound before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        assertEquals("62", ((TextView) root.findViewById(R.id.tv_score)).getText().toString());
        RecyclerView words = root.findViewById(R.id.rv_words);
        assertEquals(2, words.getAdapter().getItemCount());
        assertEquals("think", ((TextView) root.findViewById(R.id.container_middle).findViewById(R.id.tv_word)).getText().toString());

        // The word's weakest phoneme (at or under the low line) is chosen first and its lesson loaded.
        TextView weak = root.findViewById(R.id.tv_need_improvement);
        waitFor(weak, "舌尖音 th 有待加强");
        assertEquals("舌尖音 th 有待加强", weak.getText().toString());
        TextView place = root.findViewById(R.id.tv_place_content);
        waitFor(place, "1. tongue between teeth\n2. open the mouth\n");
        assertEquals("1. tongue between teeth\n2. open the mouth\n", place.getText().toString());
        // paths.toString() is the failure message, listing every path the server saw.
        assertTrue(paths.toString(), paths.stream().anyMatch(p -> p.startsWith("/vocabulary/search?word=think")));

        // A tap on the other phoneme loads its own lesson; it is not weak, so no hint.
        RecyclerView phonemes = root.findViewById(R.id.rv_phonetic_symbols);
        assertEquals(2, phonemes.getAdapter().getItemCount());
        // measure and layout give the RecyclerView a size so it creates view holders; without them
        // findViewHolderForAdapterPosition returns null.
        phonemes.measure(0, 0);
        phonemes.layout(0, 0, 1000, 200);
        // Position 0 is the phoneme scored 90 with lesson id p2, whose lesson detail is "short i".
        phonemes.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(place, "1. short i\n2. open the mouth\n");
        assertEquals("1. short i\n2. open the mouth\n", place.getText().toString());
        assertEquals("", weak.getText().toString());
    }
}
