/*
 * Drives each training screen of one topic under Robolectric and checks which screen it opens
 * next. Every test builds its own starting intent through the screen's createIntent, so no test
 * depends on another. A fresh GrammyServer per test supplies the topic and, where a screen posts
 * or loads, the replies it gets. The checks read the intent the screen just started with
 * GrammyServer.next, through assertOpens. Steps that reach the network first register replies with
 * answer and then wait with idleUntil, because the results arrive after the click returns.
 */
package com.solvilix.speak.learning.grammy.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.speak.R;
import com.solvilix.speak.common.model.TopicInfoRes;
import com.solvilix.speak.learning.grammy.GrammyServer;
import com.solvilix.speak.learning.grammy.model.ExtIntensiveInfo;
import com.solvilix.speak.learning.grammy.view.GrammyChoiceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The topic's training, each screen opened by the intent the one before builds (the topic page opens the
 * blind listening test): listening test -> sentence blanks -> sentence practice -> summary -> trained listening
 * test -> check-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GrammyTrainStepsTest {

    private GrammyServer server;
    private TopicInfoRes topic;
    /**
     * Shared by every screen, so all of them see the same extra settings; its arguments are passed
     * through unchanged and never read by the tests.
     */
    private final ExtIntensiveInfo ext = new ExtIntensiveInfo(false, 2, 10, 1, null);

    @Before
    public void setUp() throws Exception {
        // A new server and topic for each test, so replies registered in one test never reach
        // another.
        server = new GrammyServer();
        topic = server.topic();
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup runs the activity up to resumed, and visible attaches its window so that
        // performClick and view lookups behave as on a device.
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    private static String text(View v) {
        // Throws ClassCastException if the view is not a TextView, which fails the test at the
        // wrong id.
        return ((TextView) v).getText().toString();
    }

    private static Intent assertOpens(Class<?> next, Activity from) {
        // Reads the intent the screen just started, checks its target class, and checks that the
        // topic travels along as the "t1" parcelable. The intent is returned so callers can check
        // extras of their own.
        Intent intent = GrammyServer.next(from);
        assertEquals(next.getName(), intent.getComponent().getClassName());
        assertEquals("t1", ((TopicInfoRes) intent.getParcelableExtra("extra_topic_info")).id);
        return intent;
    }

    @Test
    public void blindListeningScoredGoesOnToTheSentences() throws Exception {
        // Mode 1 is the blind test; the summary test shows that the trained test is opened with
        // extra_mode 2.
        GrammyListenTestActivity test = open(GrammyListenTestActivity.class,
                GrammyListenTestActivity.createIntent(RuntimeEnvironment.getApplication(), topic, 1, ext));
        ((RatingBar) test.findViewById(R.id.rating)).setRating(4);
        // Setting the rating alone changes the remind line, before next is tapped; rating 4 must
        // pick grammy_train_score_4.
        assertEquals(test.getString(R.string.grammy_train_score_4), text(test.findViewById(R.id.remind)));

        test.findViewById(R.id.next_step).performClick();
        Intent next = assertOpens(GrammyIntensiveSentenceActivity.class, test);
        // The blind test always starts the sentences at index 0; -1 is the default, so a missing
        // extra fails here.
        assertEquals(0, next.getIntExtra("extra_sentence_index", -1));
    }

    @Test
    public void theLastSentencesBlankAnsweredGoesOnToPractice() throws Exception {
        // The test treats sentence index 1 as the last of the two sentences the summary lists, so
        // finishing it leads to practice and not to another sentence.
        GrammyIntensiveSentenceActivity sentence = open(GrammyIntensiveSentenceActivity.class,
                GrammyIntensiveSentenceActivity.createIntent(RuntimeEnvironment.getApplication(), topic, 1, ext));
        assertEquals("她走了。", text(sentence.findViewById(R.id.explain)));
        ViewGroup choices = sentence.findViewById(R.id.word_choice);
        List<GrammyChoiceView> inOrder = new ArrayList<>();
        // Reads the choices straight from the container, in their layout order.
        for (int i = 0; i < choices.getChildCount(); i++) inOrder.add((GrammyChoiceView) choices.getChildAt(i));
        assertEquals(1, inOrder.size());
        // Sorting by getIndex clicks the choices in answer order whatever order the layout holds
        // them in; with the single choice asserted above the order is trivial, but it matters once
        // there are more.
        inOrder.sort(Comparator.comparingInt(GrammyChoiceView::getIndex));
        for (GrammyChoiceView c : inOrder) c.performClick();
        // When the blank is complete the choice row is hidden entirely, not just emptied.
        assertEquals(View.GONE, choices.getVisibility());

        sentence.findViewById(R.id.next_step).performClick();
        assertOpens(GrammySentencePracticeActivity.class, sentence);
    }

    @Test
    public void practiceShowsTheExplanationThenTheAnalysisThenTheSummary() throws Exception {
        GrammySentencePracticeActivity practice = open(GrammySentencePracticeActivity.class,
                GrammySentencePracticeActivity.createIntent(RuntimeEnvironment.getApplication(), topic, 1, ext));
        // One button advances the practice: the first tap shows the explanation, the second the
        // analysis, and the third leaves for the summary.
        View next = practice.findViewById(R.id.next_step);
        next.performClick();
        assertEquals(View.VISIBLE, practice.findViewById(R.id.explain).getVisibility());
        next.performClick();
        // The analysis text comes from the topic data that GrammyServer serves.
        assertEquals("gone", text(practice.findViewById(R.id.analysis)));
        assertEquals(View.VISIBLE, practice.findViewById(R.id.analysis).getVisibility());
        next.performClick();
        assertOpens(GrammySummaryActivity.class, practice);
    }

    @Test
    public void summaryListsTheSentencesAndOpensTheTrainedListening() throws Exception {
        GrammySummaryActivity summary = open(GrammySummaryActivity.class,
                GrammySummaryActivity.createIntent(RuntimeEnvironment.getApplication(), topic, ext));
        // Two rows, one per sentence of the topic.
        assertEquals(2, ((RecyclerView) summary.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        summary.findViewById(R.id.next_step).performClick();
        // Mode 2 marks this listening test as the trained one; the default 0 fails the check if
        // the extra is missing.
        assertEquals(2, assertOpens(GrammyListenTestActivity.class, summary).getIntExtra("extra_mode", 0));
    }

    @Test
    public void trainedListeningSendsTheScoresAndFinishesTheTraining() throws Exception {
        // Both replies are registered before the screen opens, because tapping next posts the
        // score and then the finish request.
        server.answer("/listen/user/topics/t1/score", server.topicJson())
                .answer("/listen/user/topics/t1/finish", "{}");
        GrammyListenTestActivity test = open(GrammyListenTestActivity.class,
                GrammyListenTestActivity.createIntent(RuntimeEnvironment.getApplication(), topic, 2, ext));
        ((RatingBar) test.findViewById(R.id.rating)).setRating(5);
        test.findViewById(R.id.next_step).performClick();
        // The posts are asynchronous, so the main looper is idled until the check-in screen has
        // been started; only then have both bodies been seen.
        GrammyServer.idleUntil(() -> org.robolectric.Shadows.shadowOf(test).peekNextStartedActivity() != null);
        // The rating of 5 must appear in the score body, and status 2 in one of the requests.
        assertTrue(server.saw("\"trained_score\":5"));
        assertTrue(server.saw("\"status\":2"));
        assertOpens(GrammyTrainCheckInActivity.class, test);
    }

    @Test
    public void checkInShowsTheResultAndOpensTheCheckInPage() throws Exception {
        // The topic reply supplies the trained score of 4 shown below; the bundle reply supplies a
        // topic_count of 10, which becomes process_total.
        server.answer("/listen/user/topics/t1", "{\"topic_id\":\"t1\",\"status\":2,\"used_time\":300,\"trained_score\":4,"
                        + "\"avg_trained_score\":3.5,\"score_rank\":0.8}")
                .answer("/crescent/user/bundles/b1", "{\"id\":\"b1\",\"title\":\"Grammar\",\"topic_count\":10,\"finished_count\":3,\"available\":true}");
        GrammyTrainCheckInActivity checkIn = open(GrammyTrainCheckInActivity.class,
                GrammyTrainCheckInActivity.createIntent(RuntimeEnvironment.getApplication(), topic, ext));
        // Both loads finish after setup returns, so the test idles until the score view shows the
        // served value.
        GrammyServer.idleUntil(() -> "4".equals(text(checkIn.findViewById(R.id.score).findViewById(R.id.num))));
        assertEquals("4", text(checkIn.findViewById(R.id.score).findViewById(R.id.num)));
        assertEquals("10", text(checkIn.findViewById(R.id.process_total)));

        checkIn.findViewById(R.id.check_in).performClick();
        Intent web = GrammyServer.next(checkIn);
        // The url is passed as the failure message so a mismatch shows the whole address; the
        // bundle and topic ids both come from the served replies.
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").contains("grammy/checkin?bundle_id=b1&topic_id=t1"));
        // The web screen is told which listener class handles its page, by canonical name.
        assertEquals(GrammyWebViewListener.class.getCanonicalName(), web.getStringExtra("handler"));
    }
}
