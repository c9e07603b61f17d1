/*
 * Opens the quiz summary from createIntent arguments alone, without a server, and checks the two
 * counts shown and the hand-off to the sentence dictation. The arguments are traced by the
 * assertions: 3 is the correct answers, 5 the sentences to write, 7 the id and 17 the article id.
 * Continuing opens the sentence screen with both ids and finishes the summary, so back does not
 * return to it.
 */
package com.solvilix.speak.learning.intensive.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.solvilix.speak.R;
import com.solvilix.speak.learning.intensive.news.activity.ListenNewsQuizSummaryActivity;
import com.solvilix.speak.learning.intensive.news.activity.ListenNewsSentenceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The quiz summary: the right answers and the sentences to write; continuing opens the sentence dictation. */
@RunWith(RobolectricTestRunner.class)
public class ListenNewsQuizSummaryActivityTest {

    @Test
    public void showsTheScoreAndContinuesToTheSentences() throws Exception {
        ListenNewsQuizSummaryActivity activity = Robolectric.buildActivity(ListenNewsQuizSummaryActivity.class,
                ListenNewsQuizSummaryActivity.createIntent(RuntimeEnvironment.getApplication(), 3, 5, 7, 17)).setup().get();

        // The count is placed inside the fixed Chinese sentence; 3 comes from the first number
        // argument.
        assertEquals("共答对 3 道题，继续加油", ((TextView) activity.findViewById(R.id.listen_news_task_finished)).getText().toString());
        assertEquals("你将听写 5 句该新闻中的句子，获取积分", ((TextView) activity.findViewById(R.id.listen_news_task_todo)).getText().toString());
        NewsTestServer.click(activity.findViewById(R.id.listen_news_continue));
        Intent sentence = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListenNewsSentenceActivity.class.getName(), sentence.getComponent().getClassName());
        // The article id and the id travel under separate keys; 0 is the default, so a missing
        // extra fails.
        assertEquals(17L, sentence.getLongExtra("article_id", 0));
        assertEquals(7L, sentence.getLongExtra("id", 0));
        assertTrue(activity.isFinishing());
    }
}
