/*
 * Checks the article practice screens using a topic parsed from the shared server's fixed JSON.
 * Each test registers its answers, opens a screen through its createIntent and waits with
 * idleUntil for the reply to show. It then clicks and inspects the started intent or the request
 * log. Together the tests cover what the overview shows, the progress the practice posts, that a
 * sentence is saved once, and the progress list.
 */
package com.solvilix.speak.learning.grammy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.solvilix.speak.R;
import com.solvilix.speak.common.model.SentenceTrain;
import com.solvilix.speak.common.model.TopicInfoRes;
import com.solvilix.speak.common.model.TrainSentences;
import com.solvilix.speak.learning.grammy.GrammyServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

/** The topic's article practice: its overview (opened by the topic page), the practice, its progress list. */
@RunWith(RobolectricTestRunner.class)
public class GrammyArticlePracticeTest {

    /**
     * Two sentences, each with one blank marked ${} and its missing word in deducted_words. Each
     * practice page therefore offers a single choice: have for the first, has for the second.
     */
    private static final String SENTENCES = "{\"objects\":["
            + "{\"sequence\":1,\"content\":\"I have eaten.\",\"translation\":\"我吃过了。\",\"start\":\"00:00:00,000\",\"end\":\"00:00:02,000\","
            + "\"deducted_text\":\"I ${} eaten.\",\"deducted_words\":[\"have\"]},"
            + "{\"sequence\":2,\"content\":\"She has gone.\",\"translation\":\"她走了。\",\"start\":\"00:00:02,000\",\"end\":\"00:00:04,000\","
            + "\"deducted_text\":\"She ${} gone.\",\"deducted_words\":[\"has\"]}]}";

    private GrammyServer server;
    private TopicInfoRes topic;

    @Before
    public void setUp() throws Exception {
        server = new GrammyServer();
        // Parsed from the same JSON the server serves, so its id is t1, the id the paths below
        // use.
        topic = server.topic();
        // reached from the trial course's topic page: no course dispatch page has named the course
        com.solvilix.speak.learning.grammy.activity.ProgressDispatchActivity.bundleTitle = null;
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup runs create, start and resume. visible attaches the window, so clicks and layout
        // work.
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    @Test
    public void overviewShowsTheArticleAndContinuesWhereTheUserLeftOff() throws Exception {
        // Progress 1 of 4: the overview should show the total and offer to continue rather than to
        // start.
        server.answer("/listen/user/topics/t1/sentences/process", "{\"process\":1,\"total_count\":4}");
        GrammyArticlePracticeOverviewActivity overview = open(GrammyArticlePracticeOverviewActivity.class,
                GrammyArticlePracticeOverviewActivity.createIntent(RuntimeEnvironment.getApplication(), topic, false));
        TextView sentences = overview.findViewById(R.id.sentence).findViewById(R.id.content);
        // The count comes from the process reply on another thread. The wait ends as soon as the
        // view reads 4.
        GrammyServer.idleUntil(() -> "4".contentEquals(sentences.getText()));
        assertEquals("4", sentences.getText().toString());
        assertEquals(overview.getString(R.string.grammy_article_practice_continue), ((TextView) overview.findViewById(R.id.tv_start)).getText().toString());

        // the mobile-data reminder was answered before
        app.listening.ListenPrefs.setCellularDataTipShown(overview);
        overview.findViewById(R.id.start).performClick();
        Intent next = GrammyServer.next(overview);
        assertEquals(GrammyArticlePracticeActivity.class.getName(), next.getComponent().getClassName());
        // The saved progress of 1 becomes the index the practice opens at.
        assertEquals(1, next.getIntExtra("extra_current_index", -1));
    }

    @Test
    public void aRightAnswerIsSavedAsProgressAndTheNextSentenceOpens() throws Exception {
        // Both prefixes are set before the screen loads its sentences.
        server.answer("/listen/topics/t1/sentences", SENTENCES)
                .answer("/listen/user/topics/t1/sentences/process", "{}");
        GrammyArticlePracticeActivity practice = open(GrammyArticlePracticeActivity.class,
                GrammyArticlePracticeActivity.createIntent(RuntimeEnvironment.getApplication(), topic, 0, false));
        ViewGroup choices = practice.findViewById(R.id.choices);
        // Index 0 is the first sentence, whose single blank gives a single choice.
        GrammyServer.idleUntil(() -> choices.getChildCount() == 1);
        assertEquals("have", ((TextView) choices.getChildAt(0)).getText().toString());
        // have is the missing word, so this is a right answer.
        choices.getChildAt(0).performClick();

        practice.findViewById(R.id.next_sentence).performClick();
        // Waits until a next screen has been started; the progress post is checked afterwards.
        GrammyServer.idleUntil(() -> org.robolectric.Shadows.shadowOf(practice).peekNextStartedActivity() != null);
        // Finishing sentence index 0 is saved as process 1, the number of sentences done.
        assertTrue(server.saw("POST /listen/user/topics/t1/sentences/process {\"process\":1}"));
        Intent next = GrammyServer.next(practice);
        assertEquals(GrammyArticlePracticeActivity.class.getName(), next.getComponent().getClassName());
        // The next practice opens at index 1, the second sentence.
        assertEquals(1, next.getIntExtra("extra_current_index", -1));
    }

    @Test
    public void aRightAnswerThenNextSavesTheSentenceOnlyOnce() throws Exception {
        server.answer("/listen/topics/t1/sentences", SENTENCES)
                .answer("/listen/user/topics/t1/sentences/process", "{}");
        GrammyArticlePracticeActivity practice = open(GrammyArticlePracticeActivity.class,
                GrammyArticlePracticeActivity.createIntent(RuntimeEnvironment.getApplication(), topic, 0, false));
        ViewGroup choices = practice.findViewById(R.id.choices);
        GrammyServer.idleUntil(() -> choices.getChildCount() == 1);
        choices.getChildAt(0).performClick();
        practice.findViewById(R.id.next_sentence).performClick();
        GrammyServer.idleUntil(() -> org.robolectric.Shadows.shadowOf(practice).peekNextStartedActivity() != null);

        // the score icon's 800 ms run out after the next sentence was asked for
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A one-second wall-clock limit, so the wait below gives up after about a second instead
        // of ten.
        long until = System.currentTimeMillis() + 1000;
        // Stops early only if a second save shows up. Otherwise it runs to the limit, which gives
        // a late save time to arrive.
        GrammyServer.idleUntil(() -> server.saw("{\"process\":2}") || System.currentTimeMillis() > until);
        // A post with process 2 would mean the one right answer had been saved a second time.
        assertFalse(server.saw("{\"process\":2}"));
    }

    @Test
    public void progressListsTheSentencesWithTheShareDone() throws Exception {
        // Parsed with the app's underscore policy, giving the two SentenceTrain rows.
        ArrayList<SentenceTrain> sentences = new ArrayList<>(new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson(SENTENCES, TrainSentences.class).objects);
        // The current index is 1 of two sentences.
        GrammyArticlePracticeProgressActivity progress = open(GrammyArticlePracticeProgressActivity.class,
                GrammyArticlePracticeProgressActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), 1, sentences));
        // One of two done gives 50 percent.
        assertEquals("已完成 50%", ((TextView) progress.findViewById(R.id.progress)).getText().toString());
        // the two sentences and the header before the current one
        assertEquals(3, ((RecyclerView) progress.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        progress.findViewById(R.id.start).performClick();
        // The start button closes the progress list.
        assertTrue(progress.isFinishing());
    }
}
