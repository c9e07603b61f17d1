/*
 * Opens the topic page against the shared server, with the user's status set per test, and clicks
 * its mic bar. With status 2 the page starts the mic bar screen. Each bar screen shows one of the
 * topic's two training sentences and hands on to a new screen for the next one. With status 1 the
 * page only toasts.
 */
package com.solvilix.speak.learning.grammy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.solvilix.speak.R;
import com.solvilix.speak.learning.grammy.GrammyServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The topic page's mic bar: open once the topic is learnt (status 2 or 3), one training sentence at a time. */
@RunWith(RobolectricTestRunner.class)
public class GrammyMicBarActivityTest {

    private GrammyTopicDetailActivity topicPage(int status) throws Exception {
        // A fresh server for each page. The topic answer is the same JSON that topic() parses.
        GrammyServer server = new GrammyServer();
        server.answer("/listen/topics/t1", server.topicJson())
                .answer("/listen/user/topics/t1", "{\"topic_id\":\"t1\",\"status\":" + status + "}");
        GrammyTopicDetailActivity page = Robolectric.buildActivity(GrammyTopicDetailActivity.class,
                GrammyTopicDetailActivity.newIntentWithLanding(RuntimeEnvironment.getApplication(), "t1", "b1", "Grammar", null, 0, 10))
                .setup().visible().get();
        // The title shows only after the topic request has been answered.
        GrammyServer.idleUntil(() -> page.findViewById(R.id.title) != null
                && "Present perfect".contentEquals(((TextView) page.findViewById(R.id.title)).getText()));
        return page;
    }

    private static String text(GrammyMicBarActivity bar, int id) {
        return ((TextView) bar.findViewById(id)).getText().toString();
    }

    @Test
    public void aLearntTopicsMicBarGoesThroughItsTrainingSentences() throws Exception {
        // Status 2 counts as learnt.
        GrammyTopicDetailActivity page = topicPage(2);
        page.findViewById(R.id.mic_bar).performClick();
        Intent first = GrammyServer.next(page);
        assertEquals(GrammyMicBarActivity.class.getName(), first.getComponent().getClassName());

        GrammyMicBarActivity bar = Robolectric.buildActivity(GrammyMicBarActivity.class, first).setup().visible().get();
        assertEquals("Present perfect", text(bar, R.id.title));
        // The topic JSON has two training sentences.
        assertEquals("1/2", text(bar, R.id.index));
        assertEquals("I have eaten.", text(bar, R.id.sentence_en));
        assertEquals("我吃过了。", text(bar, R.id.sentence_cn));
        bar.findViewById(R.id.play_mine).performClick();
        // Nothing has been recorded yet, so playing one's own recording only toasts.
        assertEquals(bar.getString(R.string.grammy_mic_bar_no_record), ShadowToast.getTextOfLatestToast());

        bar.findViewById(R.id.next).performClick();
        // Next starts a new bar for sentence two and closes this one.
        Intent second = GrammyServer.next(bar);
        assertTrue(bar.isFinishing());
        GrammyMicBarActivity last = Robolectric.buildActivity(GrammyMicBarActivity.class, second).setup().visible().get();
        assertEquals("2/2", text(last, R.id.index));
        assertEquals("She has gone.", text(last, R.id.sentence_en));
        // On the last sentence, next shows the finish label.
        assertEquals(last.getString(R.string.grammy_train_intensive_sentence_finish), text(last, R.id.next));
        last.findViewById(R.id.next).performClick();
        // Finishing the last sentence starts no further screen.
        assertNull(GrammyServer.next(last));
        assertTrue(last.isFinishing());
    }

    @Test
    public void aTopicNotYetLearntKeepsTheMicBarClosed() throws Exception {
        // Status 1 is not learnt yet.
        GrammyTopicDetailActivity page = topicPage(1);
        page.findViewById(R.id.mic_bar).performClick();
        assertNull(GrammyServer.next(page));
        assertEquals(page.getString(R.string.grammy_train_dispatch_mic_bar_toast), ShadowToast.getTextOfLatestToast());
    }
}
