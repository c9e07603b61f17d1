/*
 * Robolectric test for the answer detail screen of questionnaire q4. NewsTestServer serves one
 * questionnaire with two questions and the user's answers, and the test checks the list the
 * activity builds from them.
 */
package com.solvilix.speak.learning.intensive.news;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.speak.R;
import com.solvilix.speak.learning.intensive.news.activity.NewsAnswerDetailActivity;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockWebServer;

/** A quiz's answers: each question the user answered, with the user's and the right choices. */
@RunWith(RobolectricTestRunner.class)
public class NewsAnswerDetailActivityTest {

    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void listsTheAnsweredQuestions() throws Exception {
        server = NewsTestServer.start(Collections.singletonMap("/api/v2/questionnaire/projects/q4/",
                "{\"sections\":[{\"questions\":[{\"id\":\"k1\",\"content\":\"Why?\",\"choices\":[{\"id\":\"c1\",\"content\":\"Rain\"},"
                        + "{\"id\":\"c2\",\"content\":\"Sun\"}]},{\"id\":\"k2\",\"content\":\"Skipped\",\"choices\":[]}]}],"
                        + "\"user_project\":{\"user_questions\":[{\"question_id\":\"k1\",\"choice_ids\":[\"c2\"],\"right_choice_ids\":[\"c1\"]}]}}"));
        NewsAnswerDetailActivity activity = Robolectric.buildActivity(NewsAnswerDetailActivity.class,
                NewsAnswerDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "q4", 4)).setup().get();
        RecyclerView list = activity.findViewById(R.id.question_list);
        // Only k1 has a user_questions entry, so the skipped k2 is left out and the list settles
        // at one item.
        NewsTestServer.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Measuring and laying out the list makes RecyclerView create its child views, which
        // getChildAt needs.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("1. Why?", ((TextView) list.getChildAt(0).findViewById(R.id.question)).getText().toString());
        // The right choice c1 is the first of k1's choices, so it shows as A, while the user's
        // pick c2 was the second.
        assertEquals("A", ((TextView) list.getChildAt(0).findViewById(R.id.correct_answer)).getText().toString());
    }
}
