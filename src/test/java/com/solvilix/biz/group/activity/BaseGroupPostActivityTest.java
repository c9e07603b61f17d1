/*
 * Checks that the group post list shows the topics given to appendTopics and drops its loading
 * footer when told there is no next page. The nested subclass overrides loadData to append one
 * fixed topic at once, so setup() fills the list with no network call.
 */
package com.solvilix.biz.group.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.solvilix.base.android.AppContext;
import com.solvilix.biz.R;
import com.solvilix.biz.group.sdk.forum.ForumAuthor;
import com.solvilix.biz.group.sdk.forum.TopicThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The group post list (abstract: nothing in the app extends it), driven through a one-page subclass. */
@RunWith(RobolectricTestRunner.class)
public class BaseGroupPostActivityTest {

    public static class OnePagePosts extends BaseGroupPostActivity {
        @Override
        public void loadData() {
            TopicThread topic = new TopicThread();
            topic.id = 3;
            topic.title = "Morning reading";
            topic.posts = 12;
            topic.author = new ForumAuthor();
            topic.author.nickname = "owl";
            // Passing false as the second argument leaves the list with no footer, which the test
            // checks as a footer count of 0.
            appendTopics(Collections.singletonList(topic), false);
        }
    }

    @Test
    public void firstPageShowsItsTopicsAndTheLastPageDropsTheLoadingFooter() {
        AppContext.init(RuntimeEnvironment.getApplication());
        OnePagePosts activity = Robolectric.buildActivity(OnePagePosts.class).setup().get();
        ListView list = activity.findViewById(R.id.list);

        assertEquals(0, list.getFooterViewsCount());
        assertEquals(1, list.getAdapter().getCount());
        // A ListView creates no child rows until it is measured and laid out, so getChildAt(0)
        // needs both of these calls.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        TextView title = list.getChildAt(0).findViewById(R.id.topic_title);
        assertEquals("Morning reading", title.getText().toString());
        TextView posts = list.getChildAt(0).findViewById(R.id.topic_posts);
        assertEquals("12 帖", posts.getText().toString());
    }
}
