/*
 * Answers the topic request and the user-progress request for t1 from a GrammyServer, then opens
 * the topic detail activity with newIntentWithLanding. It waits until the topic's title from the
 * server's topic JSON is on screen. It then taps the training step and checks that the
 * listening-test activity starts with the loaded topic.
 */
package grammy;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.solvilix.speak.R;
import com.solvilix.speak.common.model.TopicInfoRes;
import com.solvilix.speak.learning.grammy.GrammyServer;
import com.solvilix.speak.learning.grammy.activity.GrammyTopicDetailActivity;
import com.solvilix.speak.learning.grammy.train.GrammyListenTestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A topic's page: it loads the topic and the user's progress, and its training step opens the listening test. */
@RunWith(RobolectricTestRunner.class)
public class GrammyTopicDetailFragmentTest {

    @Test
    public void showsTheTopicAndOpensTraining() throws Exception {
        GrammyServer server = new GrammyServer();
        // The page makes two requests: one for the topic itself and one for the user's progress on
        // it, answered here with status 1.
        server.answer("/listen/topics/t1", server.topicJson())
                .answer("/listen/user/topics/t1", "{\"topic_id\":\"t1\",\"status\":1}");
        GrammyTopicDetailActivity screen = Robolectric.buildActivity(GrammyTopicDetailActivity.class,
                GrammyTopicDetailActivity.newIntentWithLanding(RuntimeEnvironment.getApplication(), "t1", "b1", "Grammar", null, 0, 10))
                .setup().visible().get();
        // The title view may not exist while the page's content is still being set up, so the wait
        // checks for null before reading it.
        GrammyServer.idleUntil(() -> screen.findViewById(R.id.title) != null
                && "Present perfect".contentEquals(((TextView) screen.findViewById(R.id.title)).getText()));
        assertEquals("Present perfect", ((TextView) screen.findViewById(R.id.title)).getText().toString());

        screen.findViewById(R.id.train).performClick();
        // The started intent must carry the TopicInfoRes built from the topic answer, and its id
        // must match the requested t1.
        Intent next = GrammyServer.next(screen);
        assertEquals(GrammyListenTestActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("t1", ((TopicInfoRes) next.getParcelableExtra("extra_topic_info")).id);
    }
}
