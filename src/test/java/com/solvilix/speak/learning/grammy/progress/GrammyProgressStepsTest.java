/*
 * Walks a topic through its learning screens one at a time, using a topic parsed from the shared
 * server's JSON. Some tests change fields on it before opening a screen. Each test opens a single
 * step through its intent builder and checks what the step shows from the topic's fields. It then
 * checks that the step's next button starts the following step with the same topic, which
 * assertOpens does. The last two tests check the finish request the final step sends, including
 * when a first attempt fails.
 */
package com.solvilix.speak.learning.grammy.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.speak.R;
import com.solvilix.speak.common.model.TopicInfoRes;
import com.solvilix.speak.learning.grammy.GrammyServer;
import com.solvilix.speak.learning.grammy.activity.GrammyTopicDetailActivity;
import com.solvilix.speak.learning.grammy.activity.ProgressDispatchActivity;
import com.solvilix.speak.learning.grammy.view.GrammyChoiceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The topic's learning steps, each opened by the intent the step before builds (the topic page opens the video):
 * video -> words -> key sentence (or typical expression) -> fill in the blanks -> choice -> knowledge expansion.
 */
@RunWith(RobolectricTestRunner.class)
public class GrammyProgressStepsTest {

    private GrammyServer server;
    private TopicInfoRes topic;

    @Before
    public void setUp() throws Exception {
        server = new GrammyServer();
        // Parsed fresh for each test. Tests set fields such as subtitle or keySentenceEn on it
        // before opening a screen.
        topic = server.topic();
        // reached from the trial course's topic page: no course dispatch page has named the course
        com.solvilix.speak.learning.grammy.activity.ProgressDispatchActivity.bundleTitle = null;
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Every step must pass the topic on. Finding id t1 in the extra shows that the parcelable
     * arrived intact.
     */
    private static void assertOpens(Class<?> next, Activity from) {
        Intent intent = GrammyServer.next(from);
        assertEquals(next.getName(), intent.getComponent().getClassName());
        assertEquals("t1", ((TopicInfoRes) intent.getParcelableExtra("extra_topic_info")).id);
    }

    /**
     * Taller than the comments helper, so long screens lay out in full.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1000, 3000);
    }

    @Test
    public void videoListsTheBilingualSubtitlesAndGoesOnToTheWords() throws Exception {
        // a two-line block holds the translation, then the sentence
        server.answer("/sub.srt", "1\n00:00:00,000 --> 00:00:02,000\n我吃过了。\nI have eaten.\n\n"
                + "2\n00:00:02,000 --> 00:00:04,000\n她走了。\nShe has gone.\n\n");
        // The topic JSON has no subtitle, so the subtitle URL is set on the parsed topic before
        // opening.
        topic.subtitle = server.server.url("/sub.srt").toString();
        GrammyVideoActivity video = open(GrammyVideoActivity.class, GrammyVideoActivity.newIntent(RuntimeEnvironment.getApplication(), topic, false));
        RecyclerView subtitles = video.findViewById(R.id.grammy_container_subtitle);
        // One row per subtitle block.
        GrammyServer.idleUntil(() -> subtitles.getAdapter().getItemCount() == 2);
        assertEquals(2, subtitles.getAdapter().getItemCount());
        // Lays out the whole window so the list's rows exist.
        layout(video.getWindow().getDecorView());
        // The block's second line shows as the English and its first line as the translation.
        assertEquals("I have eaten.", ((TextView) subtitles.getChildAt(0).findViewById(R.id.grammy_subtitle_en)).getText().toString());
        assertEquals("我吃过了。", ((TextView) subtitles.getChildAt(0).findViewById(R.id.grammy_subtitle_cn)).getText().toString());

        video.findViewById(R.id.grammy_next_step).performClick();
        assertOpens(GrammyWordListActivity.class, video);
    }

    @Test
    public void wordListShowsTheTopicsWordsAndItsLastRowGoesOn() throws Exception {
        // Each keyword in v1, v2 is looked up. The query is part of the prefix, so each search
        // gets its own word.
        server.answer("/vocabulary/search?word=v1", "{\"id\":\"w1\",\"word\":\"have\"}")
                .answer("/vocabulary/search?word=v2", "{\"id\":\"w2\",\"word\":\"gone\"}")
                .answer("/vocabulary/examples", "[]");
        GrammyWordListActivity words = open(GrammyWordListActivity.class, GrammyWordListActivity.createIntent(RuntimeEnvironment.getApplication(), topic, false));
        RecyclerView list = words.findViewById(R.id.recycler_view);
        // Two words plus a last row that carries the next step.
        GrammyServer.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());

        layout(list);
        // Index 2 is that last row.
        list.getChildAt(2).findViewById(R.id.next_step).performClick();
        assertOpens(GrammyKeySentenceActivity.class, words);
    }

    @Test
    public void keySentenceShowsItsCardsOnATapAndGoesOn() throws Exception {
        GrammyKeySentenceActivity key = open(GrammyKeySentenceActivity.class, GrammyKeySentenceActivity.createIntent(RuntimeEnvironment.getApplication(), topic, false));
        // Comes from key_sentence_en.
        assertEquals("I have been here.", text(key, R.id.key_en_sentence));
        // One tap reveals the cards and the next step.
        key.findViewById(R.id.ll_click).performClick();
        // The second card holds the text after the blank line in key_sentence_appreciation.
        assertEquals("Second part.", ((TextView) key.findViewById(R.id.second_card).findViewById(R.id.content)).getText().toString());
        assertEquals(View.VISIBLE, key.findViewById(R.id.next_step).getVisibility());

        key.findViewById(R.id.next_step).performClick();
        assertOpens(GrammyFillBlankActivity.class, key);
    }

    @Test
    public void typicalExpressionShowsTheExpressionAndGoesOn() throws Exception {
        // Set directly because the topic JSON has no such key.
        topic.keySentenceAuthExpr = "have + done";
        GrammyTypicalExpressionActivity typical = open(GrammyTypicalExpressionActivity.class,
                GrammyTypicalExpressionActivity.createIntent(RuntimeEnvironment.getApplication(), topic, false));
        assertEquals("have + done", text(typical, R.id.resolve));
        typical.findViewById(R.id.ll_click).performClick();
        typical.findViewById(R.id.next_step).performClick();
        assertOpens(GrammyFillBlankActivity.class, typical);
    }

    @Test
    public void closingTheTypicalExpressionLeavesItForTheCoursePageBelow() throws Exception {
        topic.keySentenceAuthExpr = "have + done";
        GrammyTypicalExpressionActivity typical = open(GrammyTypicalExpressionActivity.class,
                GrammyTypicalExpressionActivity.createIntent(RuntimeEnvironment.getApplication(), topic, true));
        typical.findViewById(R.id.grammy_fake_toolbar).findViewById(R.id.grammy_iv_close_page).performClick();
        Intent back = GrammyServer.next(typical);
        assertEquals(ProgressDispatchActivity.class.getName(), back.getComponent().getClassName());
        // the course page already open is brought back instead of a second one
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(typical.isFinishing());
    }

    @Test
    public void fillingTheBlanksInOrderCompletesTheSentence() throws Exception {
        // A longer key sentence, for which the screen offers two blanked words.
        topic.keySentenceEn = "I have been here all day long today";
        GrammyFillBlankActivity blanks = open(GrammyFillBlankActivity.class, GrammyFillBlankActivity.createIntent(RuntimeEnvironment.getApplication(), topic, false));
        ViewGroup choices = blanks.findViewById(R.id.word_choice);
        int count = choices.getChildCount();
        assertEquals(2, count);
        // The next step stays hidden until every blank is filled.
        assertEquals(View.GONE, blanks.findViewById(R.id.next_step).getVisibility());
        // the blanks are answered left to right: the choices in the order of their words
        java.util.List<GrammyChoiceView> inOrder = new java.util.ArrayList<>();
        for (int i = 0; i < count; i++) inOrder.add((GrammyChoiceView) choices.getChildAt(i));
        inOrder.sort(java.util.Comparator.comparingInt(GrammyChoiceView::getIndex));
        for (GrammyChoiceView c : inOrder) c.performClick();
        assertEquals(View.VISIBLE, blanks.findViewById(R.id.next_step).getVisibility());
        blanks.findViewById(R.id.next_step).performClick();
        assertOpens(GrammyChoiceActivity.class, blanks);
    }

    @Test
    public void choiceShowsTheQuizAndItsAnswer() throws Exception {
        GrammyChoiceActivity choice = open(GrammyChoiceActivity.class, GrammyChoiceActivity.getStartIntent(RuntimeEnvironment.getApplication(), topic, false));
        // Comes from quiz_text_cn.
        assertEquals("我吃过了。", text(choice, R.id.question));
        choice.findViewById(R.id.choice_2).performClick();
        // The explanation is the single quiz's quiz_explaination.
        assertEquals("have done", text(choice, R.id.explain));
        assertEquals(View.VISIBLE, choice.findViewById(R.id.next_step).getVisibility());
        choice.findViewById(R.id.next_step).performClick();
        assertOpens(GrammyKnowledgeExpandActivity.class, choice);
    }

    @Test
    public void knowledgeExpansionFinishesTheTopicWithTheTimeSpent() throws Exception {
        // Answered before the tap, so the finish succeeds at once.
        server.answer("/listen/user/topics/t1/finish", "{}");
        GrammyKnowledgeExpandActivity expand = open(GrammyKnowledgeExpandActivity.class,
                GrammyKnowledgeExpandActivity.createIntent(RuntimeEnvironment.getApplication(), topic, false));
        assertEquals("A story.", ((TextView) expand.findViewById(R.id.background_1).findViewById(R.id.content)).getText().toString());
        expand.findViewById(R.id.enter).performClick();
        // First the finish request is sent, then the screen moves to the topic page.
        GrammyServer.idleUntil(() -> server.saw("/finish"));
        GrammyServer.idleUntil(() -> org.robolectric.Shadows.shadowOf(expand).peekNextStartedActivity() != null);
        // The finish body carries the time spent and status 1.
        assertTrue(server.saw("\"used_time\""));
        assertTrue(server.saw("\"status\":1"));
        assertEquals(GrammyTopicDetailActivity.class.getName(), GrammyServer.next(expand).getComponent().getClassName());
    }

    @Test
    public void knowledgeExpansionTappedAgainAfterAFailureSendsTheTimeSpentOnce() throws Exception {
        GrammyKnowledgeExpandActivity expand = open(GrammyKnowledgeExpandActivity.class,
                GrammyKnowledgeExpandActivity.createIntent(RuntimeEnvironment.getApplication(), topic, false));
        // Lets real time pass so the time spent is above zero.
        Thread.sleep(2100);
        // the finish is not answered yet: it fails, and the user taps again at once
        expand.findViewById(R.id.enter).performClick();
        // The finish prefix is not answered yet, so this request gets 404.
        GrammyServer.idleUntil(() -> server.saw("/finish"));
        // Answered now, so the second tap succeeds.
        server.answer("/listen/user/topics/t1/finish", "{}");
        expand.findViewById(R.id.enter).performClick();
        GrammyServer.idleUntil(() -> org.robolectric.Shadows.shadowOf(expand).peekNextStartedActivity() != null);
        // Both finish bodies in arrival order; the first used_time comes from the failed try.
        java.util.regex.Matcher usedTime = java.util.regex.Pattern.compile("\"used_time\":(\\d+)").matcher(String.join(" ", server.requests));
        assertTrue(usedTime.find());
        int first = Integer.parseInt(usedTime.group(1));
        assertTrue(usedTime.find());
        // For example, a first report of 2 allows a second of at most 3. Adding the first amount
        // again on top would exceed that.
        int second = Integer.parseInt(usedTime.group(1));
        // the second report adds only the moment between the taps
        assertTrue(first + " then " + second, second <= first + 1);
    }
}
