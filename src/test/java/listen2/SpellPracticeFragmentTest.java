/*
 * Runs SpellPracticeFragment inside a bare host activity and checks how it lays out a sentence
 * with blanks and reacts to typed words. Each test builds the page with newInstance from a Lesson,
 * a SPELL Setting at RATE60 and a layout. It gives the page the Host through setPracticeView and
 * commits it with commitNow, so its view exists before bindSentence is called. The first test also
 * scans the server's requests for the progress upload; the second only needs the server created.
 */
package listen2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;
import com.solvilix.speak.common.content.ExtensiveAnswerView;
import com.solvilix.speak.common.model.SentenceTrain;
import com.solvilix.speak.learning.extensive.model.Lesson;
import com.solvilix.speak.learning.extensive.practice.Mode;
import com.solvilix.speak.learning.extensive.practice.PlayTimes;
import com.solvilix.speak.learning.extensive.practice.Rate;
import com.solvilix.speak.learning.extensive.practice.Setting;
import com.solvilix.speak.learning.extensive.practice.SpeedRate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The spelling page: the sentence's missing words are blanks; a right word moves on to the next
 * blank, and once all are right the page marks the sentence done and sends the progress.
 */
@RunWith(RobolectricTestRunner.class)
public class SpellPracticeFragmentTest {

    /**
     * Satisfies PracticeListener with empty callbacks, so the page's calls into its host change
     * nothing and the tests see only views and requests.
     */
    public static class Host extends com.solvilix.speak.common.ListenActivity implements PracticeListener {
        public void setMode(Mode mode) { }
        public void applySetting(Setting setting) { }
        public void updateProgress(int progress, int total) { }
        public void setPlaying(boolean playing) { }
        public void setAutoPlay(boolean autoPlay) { }
        public void onFinish() { }
    }

    /**
     * Runs main-looper work that is already due, without moving the clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rightWordsFillTheBlanksAndTheDoneSentenceIsSent() throws Exception {
        MockWebServer server = ExtensiveTestServer.fresh();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every path gets an empty JSON object, so whatever the page requests succeeds.
                return new MockResponse().setHeader("Content-Type", "application/json").setBody("{}");
            }
        });
        Lesson lesson = new Lesson("l1");
        SpellPracticeFragment page = SpellPracticeFragment.newInstance(lesson, 0,
                new Setting(Mode.SPELL, Rate.RATE60, SpeedRate.SPEED100, false, PlayTimes.TWO, false),
                true, R.layout.fragment_listen_spell_practice);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        page.setPracticeView(host);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        idle();
        View root = page.getView();
        // The label is derived from RATE60 and compared in full, so any change to its wording
        // fails this check.
        assertEquals("挖空60%", ((TextView) root.findViewById(R.id.tv_spell_rate)).getText().toString());

        SentenceTrain sentence = new SentenceTrain();
        sentence.sequence = 4;
        sentence.content = "I am a cat";
        sentence.deductedText = "I ${} a ${}";
        sentence.deductedWords = Arrays.asList("am", "cat");
        page.currentSentence = sentence;
        page.bindSentence(sentence, false, false);
        // Words and blanks sit in sentence order: child 0 "I", child 1 the blank for "am", child 2
        // "a", child 3 the blank for "cat".
        ViewGroup flow = root.findViewById(R.id.flow_layout);
        ExtensiveAnswerView am = (ExtensiveAnswerView) flow.getChildAt(1);
        ExtensiveAnswerView cat = (ExtensiveAnswerView) flow.getChildAt(3);
        assertEquals("I", ((TextView) flow.getChildAt(0)).getText().toString());

        am.setText("am");
        assertTrue(am.isAnswered());
        // A wrong word leaves the blank unanswered.
        cat.setText("cot");
        assertTrue(!cat.isAnswered());
        cat.setText("cat");
        assertTrue(cat.isAnswered());
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv_score).getVisibility());

        // One second of main-looper time lets work delayed after the last answer run.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        RecordedRequest sent = null;
        // Each wait is up to five seconds; other paths are skipped, and a null ends the loop so
        // assertNotNull reports the miss.
        for (RecordedRequest r; (r = server.takeRequest(5, TimeUnit.SECONDS)) != null; ) {
            if (r.getPath().equals("/crescent/user/lessons/l1/listen_training")) {
                sent = r;
                break;
            }
        }
        assertNotNull(sent);
        String body = sent.getBody().readUtf8();
        assertTrue(body, body.contains("\"process\":4") && body.contains("\"mode\":" + Mode.SPELL.mode));
        // Finishing the sentence must not replace or remove the page.
        assertSame(page, host.getSupportFragmentManager().getFragments().get(0));
        // Replaces the catch-all dispatcher so its answers are not left on the server.
        server.setDispatcher(new okhttp3.mockwebserver.QueueDispatcher());
    }

    @Test
    public void aWordLongerThan128CharactersIsShownAsOneWord() throws Exception {
        ExtensiveTestServer.fresh();
        SpellPracticeFragment page = SpellPracticeFragment.newInstance(new Lesson("l1"), 0,
                new Setting(Mode.SPELL, Rate.RATE60, SpeedRate.SPEED100, false, PlayTimes.TWO, false),
                true, R.layout.fragment_listen_spell_practice);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        page.setPracticeView(host);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        idle();

        String link = String.join("-", Collections.nCopies(30, "word"));
        SentenceTrain sentence = new SentenceTrain();
        sentence.sequence = 5;
        sentence.content = "I am " + link;
        sentence.deductedText = "I ${} " + link;
        sentence.deductedWords = Arrays.asList("am");
        page.currentSentence = sentence;
        page.bindSentence(sentence, false, false);
        ViewGroup flow = page.getView().findViewById(R.id.flow_layout);
        assertEquals(link, ((TextView) flow.getChildAt(2)).getText().toString());
    }
}
