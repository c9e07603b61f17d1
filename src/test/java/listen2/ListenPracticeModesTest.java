/*
 * Drives the listening practice screen in Robolectric for the scratch and choice modes, with
 * requests answered by the MockWebServer that ExtensiveTestServer.fresh returns. Each test opens
 * the screen through open. That helper starts ListenPracticeActivity with a Setting for the chosen
 * Mode and returns the fragment placed in the container. The test then sets a fixed sentence
 * through bindSentence instead of relying on a server load. take scans recorded requests for the
 * wanted method under /crescent/, so other calls on the server don't upset the order. Uploads are
 * checked by reading the mode and process numbers from the PUT body.
 */
package listen2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvilix.base.http.SBClient;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;
import com.solvilix.speak.common.model.SentenceTrain;
import com.solvilix.speak.learning.extensive.model.Lesson;
import com.solvilix.speak.learning.extensive.practice.Mode;
import com.solvilix.speak.learning.extensive.practice.PlayTimes;
import com.solvilix.speak.learning.extensive.practice.Rate;
import com.solvilix.speak.learning.extensive.practice.Setting;
import com.solvilix.speak.learning.extensive.practice.SpeedRate;
import com.solvilix.speak.learning.extensive.practice.activity.ListenPracticeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ListenPracticeModesTest {
    /**
     * Captured when the test object is built, before any test body runs, so tearDown can put the
     * static URL back whatever a test run leaves in it.
     */
    private final String apiV3Url = SBClient.BASE_API_V3_URL;

    @After
    public void tearDown() {
        // The field is static and shared by every test in the process; resetting it keeps one
        // test's value from reaching the next.
        SBClient.BASE_API_V3_URL = apiV3Url;
    }

    /**
     * Every PUT gets a small JSON object and every other request a 404, so the progress upload
     * succeeds while the training-sentence GET fails; the tests don't depend on that GET's result
     * because they set currentSentence themselves.
     */
    private MockWebServer server() throws Exception {
        MockWebServer server = ExtensiveTestServer.fresh();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if ("PUT".equals(request.getMethod())) {
                    return new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"mode\":0,\"process\":1}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        return server;
    }

    /**
     * Only the mode changes between screens: rate RATE30, speed SPEED100 and PlayTimes.ONE are
     * fixed. The activity is fully set up and the main looper drained so the fragment transaction
     * has committed before findFragmentById looks it up; the cast assumes the container holds a
     * ListenPracticeFragment.
     */
    private ListenPracticeFragment open(Mode mode) {
        Lesson lesson = new Lesson("l1");
        Setting setting = new Setting(mode, Rate.RATE30, SpeedRate.SPEED100, false, PlayTimes.ONE, false);
        ListenPracticeActivity activity = Robolectric.buildActivity(ListenPracticeActivity.class,
                ListenPracticeActivity.createIntent(RuntimeEnvironment.getApplication(), lesson, setting, 0, true))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (ListenPracticeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Up to 20 waits of one second each, so a missing request fails after about 20 seconds with a
     * message naming the method, not with a null dereference. Requests are consumed as they are
     * scanned, so anything passed over here can't be seen by a later take.
     */
    private static RecordedRequest take(MockWebServer server, String method) throws Exception {
        for (int i = 0; i < 20; i++) {
            RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
            // Other screens' calls on the shared server (the membership check) are passed over.
            if (request != null && method.equals(request.getMethod()) && request.getPath().startsWith("/crescent/")) {
                return request;
            }
        }
        throw new AssertionError("no " + method + " request");
    }

    /**
     * Sequence 3 with two blanks: each ${} in deductedText is a blank and deductedWords gives
     * their answers in blank order, so "went" fills the first and "school" the second. The uploads
     * below report this sequence as process 3.
     */
    private static SentenceTrain sentence() {
        SentenceTrain sentence = new SentenceTrain();
        sentence.sequence = 3;
        sentence.content = "I went to school.";
        sentence.deductedText = "I ${} to ${}.";
        sentence.deductedWords = Arrays.asList("went", "school");
        return sentence;
    }

    @Test
    public void scratchModeAsksForItsSentencesAndAKnownSentenceIsUploadedWithTheScratchMode() throws Exception {
        MockWebServer server = server();
        ListenPracticeFragment fragment = open(Mode.SCRATCH);
        assertTrue(fragment instanceof ListenScratchFragment);
        RecordedRequest load = take(server, "GET");
        assertEquals("/crescent/user/lessons/l1/training_sentences", load.getRequestUrl().encodedPath());
        assertEquals("1", load.getRequestUrl().queryParameter("mode"));

        // Sets the field as well as binding the views, as a loaded sentence would be.
        fragment.currentSentence = sentence();
        fragment.bindSentence(fragment.currentSentence, false, false);
        assertEquals("I went to school.", ((TextView) fragment.getView().findViewById(R.id.scratch)).getText().toString());
        fragment.getView().findViewById(R.id.iv_know).performClick();
        // Moves the paused main looper on by 900 ms so work delayed after the tap runs before the
        // PUT is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));

        RecordedRequest upload = take(server, "PUT");
        assertEquals("/crescent/user/lessons/l1/listen_training", upload.getRequestUrl().encodedPath());
        String body = upload.getBody().readUtf8();
        // The body doubles as the failure message, so a failed check prints what was actually
        // sent.
        assertTrue(body, body.contains("\"mode\":1") && body.contains("\"process\":3"));
    }

    @Test
    public void choiceModeFillsBlanksInOrderAndUploadsOnlyWhenAllAreRight() throws Exception {
        MockWebServer server = server();
        ListenChoiceFragment fragment = (ListenChoiceFragment) open(Mode.CHOICE);
        fragment.currentSentence = sentence();
        fragment.bindSentence(fragment.currentSentence, false, false);
        ViewGroup question = fragment.getView().findViewById(R.id.flow_question);
        ViewGroup answers = fragment.getView().findViewById(R.id.flow_answer);
        assertEquals("____", ((TextView) question.getChildAt(1)).getText().toString());
        assertEquals("____.", ((TextView) question.getChildAt(3)).getText().toString());

        View went = null;
        View school = null;
        // There are two chips, one per deductedWords entry; any chip that isn't "went" is taken to
        // be "school".
        for (int i = 0; i < answers.getChildCount(); i++) {
            TextView choice = (TextView) answers.getChildAt(i);
            if ("went".contentEquals(choice.getText())) went = choice; else school = choice;
        }
        school.performClick();
        // "school" does not match the first blank, so the blank stays empty.
        assertEquals("____", ((TextView) question.getChildAt(1)).getText().toString());
        went.performClick();
        school.performClick();
        // After "went" then "school", both blanks show their words, the second still carrying the
        // period.
        assertEquals("went", ((TextView) question.getChildAt(1)).getText().toString());
        assertEquals("school.", ((TextView) question.getChildAt(3)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));

        String body = take(server, "PUT").getBody().readUtf8();
        assertTrue(body, body.contains("\"mode\":2") && body.contains("\"process\":3"));
    }

    @Test
    public void twoQuickNextTapsOnAnUnfinishedSentenceSendOneSkipUpload() throws Exception {
        MockWebServer server = server();
        ListenChoiceFragment fragment = (ListenChoiceFragment) open(Mode.CHOICE);
        fragment.currentSentence = sentence();
        fragment.bindSentence(fragment.currentSentence, false, false);
        View next = fragment.getView().findViewById(R.id.iv_next);
        next.performClick();
        next.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));

        String body = take(server, "PUT").getBody().readUtf8();
        assertTrue(body, body.contains("\"mode\":0") && body.contains("\"process\":3"));
        RecordedRequest second;
        // Drains the server until a one-second wait finds nothing, so a second PUT sent late is
        // still caught.
        while ((second = server.takeRequest(1, TimeUnit.SECONDS)) != null) {
            assertTrue("second skip upload", !"PUT".equals(second.getMethod()));
        }
    }
}
