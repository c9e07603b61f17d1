/*
 * Runs the daily speak screen for lesson d1 against a local server. The server's dispatcher, built
 * by lessonServer, fails the first lesson load and then answers the lesson, its records, the VIP
 * flag and the speak setting. The first test covers the failure, the retry tap, the cards, their
 * selection and the record button; the second checks record merging and scoring without any views;
 * the last two follow a record's score detail into the correction panel and its phoneme reads. The
 * helper waitFor polls through the main looper, and tearDown restores the API base URL.
 */
package com.solvilix.speak.learning.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.lib.texas.renderer.ui.text.ParagraphView;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.ExtensiveApi;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;
import com.solvilix.speak.common.model.SpeakSentenceRecord;
import com.solvilix.speak.common.model.SpeakUserSetting;
import com.solvilix.speak.common.model.UserProfile;
import com.solvilix.speak.learning.daily.renderer.DailySpeakItemRenderer;
import com.solvilix.ui.cview.rv.ext.ItemAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The daily speak screen the web page's dailyoral link opens: it loads the lesson (with the user's
 * profile, speak setting and records) and shows its sentences as speak cards; a failed load retries
 * by a tap; the selected card's record button starts the speech engine.
 */
@RunWith(RobolectricTestRunner.class)
public class DailySpeakActivityTest {

    /**
     * Captured when the test instance is built, so tearDown can put the base URL back.
     */
    private final String apiV3Url = SBClient.BASE_API_V3_URL;

    @After
    public void tearDown() {
        SBClient.BASE_API_V3_URL = apiV3Url;
    }

    @Test
    public void showsTheLessonAsCardsRetriesAFailedLoadAndARecordTapStartsTheEngine() throws Exception {
        MockWebServer server = ExtensiveTestServer.fresh();
        // Counts calls to the lesson path; starting at zero makes the first load the failing one.
        AtomicInteger lessonLoads = new AtomicInteger();
        // The server holds one record, for sequence 1 with a score of 82, so the lesson's second
        // sentence has no record.
        server.setDispatcher(lessonServer(lessonLoads, "{\"objects\":[{\"sequence\":1,\"score\":82}]}"));
        Application app = RuntimeEnvironment.getApplication();
        // Audio recording is granted before the screen starts, because the record button is tapped
        // at the end.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        DailySpeakActivity activity = Robolectric.buildActivity(DailySpeakActivity.class,
                DailySpeakActivity.Companion.createIntent(app, "d1")).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        ItemAdapter adapter = (ItemAdapter) list.getAdapter();
        IndicatorWrapper indicator = activity.findViewById(R.id.indicator_wrapper);
        // the indicator's layer (its last child) shows the failure text (the layer's second child)
        View failure = ((android.view.ViewGroup) indicator.getChildAt(indicator.getChildCount() - 1)).getChildAt(1);
        // The first lesson load fails, so the wait ends when the failure text shows, and the list
        // is still empty.
        waitFor(() -> failure.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, failure.getVisibility());
        assertEquals(0, adapter.getItemCount());

        // The retry sends a second lesson request, and this one succeeds.
        tapFailure(indicator);
        waitFor(() -> adapter.getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly two lesson loads: the failed one and the retry.
        assertEquals(2, lessonLoads.get());
        assertEquals("Small talk", activity.getTitle().toString());
        assertEquals(2, adapter.getItemCount());
        // The one record counts on the title bar's progress.
        assertEquals("1/2", ((TextView) activity.findViewById(R.id.progress)).getText().toString());
        // Each card shows its sentence (the list scrolls to each in turn) and translation.
        ArrayList<String> shown = new ArrayList<>();
        // Cards are bound only when laid out, so each position is scrolled to and the looper idled
        // before its holder is read; otherwise findViewHolderForAdapterPosition could return null.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View card = list.findViewHolderForAdapterPosition(i).itemView;
            ParagraphView content = card.findViewById(R.id.content);
            shown.add(content.getParagraph().getText().toString());
            shown.add(((TextView) card.findViewById(R.id.translation_content)).getText().toString());
        }
        // Each card adds its sentence and then its translation, in sequence order.
        assertEquals(Arrays.asList("Hi there.", "你好", "Nice day.", "好天"), shown);

        // The first sentence without a record is the selected card; a tap on the other card selects it,
        // and its record button starts the engine.
        DailySpeakItemRenderer.DailySpeakItemData one = (DailySpeakItemRenderer.DailySpeakItemData) adapter.getItems().get(0);
        DailySpeakItemRenderer.DailySpeakItemData two = (DailySpeakItemRenderer.DailySpeakItemData) adapter.getItems().get(1);
        // Sequence 1 has a record and sequence 2 has none, so the second card starts selected.
        assertFalse(one.isSelected());
        assertTrue(two.isSelected());
        // Scrolling back and idling binds the first card's holder again before it is clicked.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(one.isSelected());
        assertFalse(two.isSelected());
        // The record state is read straight after the tap, without idling, and either of two
        // states is accepted.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.record).performClick();
        assertTrue("record state " + one.getRecordState(), one.getRecordState() == 2 || one.getRecordState() == 1);
    }

    @Test
    public void thisVisitsTakesWinOverTheServersAndScoreTheLessonsSentences() {
        // Three lesson sentences, sequences 1 to 3, with contents s1 to s3.
        ExtensiveApi.DailySpeakLesson lesson = new ExtensiveApi.DailySpeakLesson();
        lesson.sentences = Arrays.asList(sentence(1), sentence(2), sentence(3));
        // Merges the server's records (1 at 80, 2 at 50, 9 at 10) with this visit's records (2 at
        // 71); for sequence 2, the visit's 71 replaces the server's 50.
        SparseArrayCompat<SpeakSentenceRecord> records = LearningRecordMerger.INSTANCE.invoke(
                Arrays.asList(record(1, 80), record(2, 50), record(9, 10)), Arrays.asList(record(2, 71)));
        assertEquals(71, records.get(2).score);

        // Uses a default profile and speak setting, and null for the last two arguments.
        DailySpeakFragment.UserData data = SpeakDataAssembler.INSTANCE.invoke(
                lesson, new UserProfile(), new SpeakUserSetting(), records, null, null);
        // Sentences 1 and 2 have a record (9 is no sentence of the lesson): mean of 80 and 71, rounded.
        assertEquals(2, data.getProgress());
        // Only the two lesson records are scored; counting sequence 9's score of 10 would give (80
        // + 71 + 10) / 3 ≈ 54 instead.
        assertEquals(76, data.getScore());
    }

    @Test
    public void aKeptRecordsPhonemeHintOpensTheCorrectionPanelWeakestWordFirst() throws Exception {
        MockWebServer server = ExtensiveTestServer.fresh();
        // The score detail is JSON text placed inside a JSON string, so its quotes are escaped
        // twice: once for Java and once for the outer body.
        String detail = "{\\\"pronAccuracy\\\":71.5,\\\"pronFluency\\\":0.8,\\\"errorWords\\\":[],\\\"lowScoreWords\\\":["
                + word("there", 70) + "," + word("Hi", 40) + "]}";
        // Starting the counter at 1 means the first lesson load already succeeds and the failure
        // path is skipped.
        AtomicInteger lessonLoads = new AtomicInteger(1);
        server.setDispatcher(lessonServer(lessonLoads,
                "{\"objects\":[{\"sequence\":1,\"score\":62,\"score_detail\":\"" + detail + "\"}]}"));
        DailySpeakActivity activity = Robolectric.buildActivity(DailySpeakActivity.class,
                DailySpeakActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), "d1")).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();

        // A kept record with low-score words shows the phoneme hint on its card.
        View hint = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.container_speak_phoneme);
        assertEquals(View.VISIBLE, hint.getVisibility());
        hint.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The panel is searched from the window's decor view rather than from the list.
        View panel = activity.getWindow().getDecorView();
        // The panel shows the record's score of 62, not the detail's accuracy of 71.5.
        assertEquals("62", ((TextView) panel.findViewById(R.id.tv_score)).getText().toString());
        // Both low-score words are listed, and Hi, at 40 against 70 for there, is the word in the
        // middle slot.
        assertEquals(2, ((RecyclerView) panel.findViewById(R.id.rv_words)).getAdapter().getItemCount());
        assertEquals("Hi", ((TextView) panel.findViewById(R.id.container_middle).findViewById(R.id.tv_word)).getText().toString());
    }

    @Test
    public void onceTheCorrectionPanelHasFadedInThePhonemesAreReadAgain() throws Exception {
        MockWebServer server = ExtensiveTestServer.fresh();
        String detail = "{\\\"pronAccuracy\\\":71.5,\\\"pronFluency\\\":0.8,\\\"errorWords\\\":[],\\\"lowScoreWords\\\":["
                + word("Hi", 40) + "]}";
        // Every path that the wrapper below does not answer itself is handed to the lesson
        // dispatcher.
        Dispatcher lesson = lessonServer(new AtomicInteger(1),
                "{\"objects\":[{\"sequence\":1,\"score\":62,\"score_detail\":\"" + detail + "\"}]}");
        // Counts only calls to the phoneme list path; the p1 learning path is answered separately.
        AtomicInteger phonemeReads = new AtomicInteger();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // encodedPath leaves out the query, so the exact match counts reads whatever
                // parameters they carry.
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/speak/phoneme/phonemes")) {
                    phonemeReads.incrementAndGet();
                }
                if (path.startsWith("/speak/phoneme/phonemes/p1/learning")) {
                    // The weak phoneme's lesson the panel shows before it fades in.
                    return new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"id\":\"p1\","
                            + "\"content\":\"h\",\"detail_contents\":[\"breathe out\"],\"detail_image_urls\":[\"http://127.0.0.1:1/a.png\"],"
                            + "\"video_urls\":[\"http://127.0.0.1:1/a.mp4\"],\"tip_content\":\"say h\",\"note_content\":\"\"}");
                }
                return lesson.dispatch(request);
            }
        });
        DailySpeakActivity activity = Robolectric.buildActivity(DailySpeakActivity.class,
                DailySpeakActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), "d1")).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Reads made while the screen loaded form the baseline, so only a read caused by the panel
        // is counted.
        int readsAtLoad = phonemeReads.get();

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.container_speak_phoneme).performClick();
        // The panel loads the word's details, then fades in (about 2.9 s of the looper's clock).
        for (int i = 0; i < 100 && phonemeReads.get() == readsAtLoad; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        // Exactly one more read after the panel fades in.
        assertEquals(readsAtLoad + 1, phonemeReads.get());
    }

    /**
     * Builds one low-score word with a single phoneme p1 that has the word's score, escaped so it
     * can sit inside the score_detail string.
     */
    private static String word(String word, int score) {
        return "{\\\"word\\\":\\\"" + word + "\\\",\\\"score\\\":" + score + ",\\\"phonemes\\\":[{\\\"phoneme\\\":\\\"h\\\","
                + "\\\"bayPhoneme\\\":\\\"h\\\",\\\"id\\\":\\\"p1\\\",\\\"score\\\":" + score + ",\\\"unitTitle\\\":\\\"u\\\"}]}";
    }

    /** The lesson d1 (its first load fails), the given records, the user's profile and speak setting. */
    private static Dispatcher lessonServer(AtomicInteger lessonLoads, String records) {
        // Serves by encoded path, so query strings do not affect which case matches.
        return new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                MockResponse json = new MockResponse().setHeader("Content-Type", "application/json");
                switch (request.getRequestUrl().encodedPath()) {
                    case "/crescent/user/oral_exercises/d1":
                        // The counter is shared with the test, so whichever call raises it to 1
                        // gets the 500; a counter that starts at 1 never fails.
                        if (lessonLoads.incrementAndGet() == 1) {
                            return json.setResponseCode(500).setBody("{}");
                        }
                        return json.setBody("{\"id\":\"d1\",\"en_title\":\"Small talk\",\"sentences_count\":2,"
                                + "\"sentences\":[{\"sequence\":1,\"content\":\"Hi there.\",\"translation\":\"你好\"},"
                                + "{\"sequence\":2,\"content\":\"Nice day.\",\"translation\":\"好天\"}]}");
                    case "/crescent/user/oral_exercises/d1/sentences":
                        // Record list responses come straight from the string the caller passes
                        // in.
                        return json.setBody(records);
                    case "/planet/user/vip":
                        return json.setBody("{\"is_vip\":false}");
                    case "/planet/user/settings/speak":
                        return json.setBody("{\"mode\":16,\"standard_score\":75}");
                    // Any other path gets a 404 with an empty JSON body.
                    default:
                        return json.setResponseCode(404).setBody("{}");
                }
            }
        };
    }

    /**
     * A lesson sentence with only its sequence and the content s followed by that sequence set.
     */
    private static ExtensiveApi.DailySpeakSentence sentence(int sequence) {
        ExtensiveApi.DailySpeakSentence s = new ExtensiveApi.DailySpeakSentence();
        s.sequence = sequence;
        s.content = "s" + sequence;
        return s;
    }

    /**
     * A record with only its sequence and score set.
     */
    private static SpeakSentenceRecord record(int sequence, int score) {
        SpeakSentenceRecord r = new SpeakSentenceRecord();
        r.sequence = sequence;
        r.score = score;
        return r;
    }

    /**
     * Polls up to 100 times, sleeping 50 ms and then running due main-looper tasks, so replies
     * from background threads can post back; after about five seconds it returns quietly and
     * leaves the failure to the caller's assertion.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Taps the loading layer's failure text (IndicatorWrapper's retry). */
    private static void tapFailure(com.solvilix.biz.common.cview.IndicatorWrapper indicator) {
        ((android.view.ViewGroup) indicator.getChildAt(indicator.getChildCount() - 1)).getChildAt(1).performClick();
    }
}
