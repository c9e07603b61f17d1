/*
 * Serves a bundle and its two topics from a GrammyServer and opens the trial page the way a web
 * page's classical-course link does. It then waits until the intro and topic-list fragments have
 * views and the list holds both topics. Each test checks one part of the page: the header and buy
 * area, the topic rows, the intro images, and opening the same page from a plan's bundle. The
 * activity controller is kept so tearDown can destroy the page after every test.
 */
package grammy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.speak.R;
import com.solvilix.speak.common.web.x5.ListenCourseWebListener;
import com.solvilix.speak.learning.grammy.GrammyServer;
import com.solvilix.speak.learning.grammy.activity.GrammyExperienceActivity;
import com.solvilix.speak.learning.grammy.activity.GrammyTopicDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;

import webhost.WebViewHost;

/**
 * A course not yet bought, opened from a page's classical-course link: the trial page with its topic list and
 * its introduction.
 */
@RunWith(RobolectricTestRunner.class)
public class GrammyExperienceTest {

    private GrammyServer server;
    private GrammyExperienceActivity page;
    /**
     * Kept so tearDown can take the page through pause, stop and destroy.
     */
    private ActivityController<GrammyExperienceActivity> screen;

    @Before
    public void setUp() throws Exception {
        server = new GrammyServer();
        // This is the server's base URL for images. The three landing images are built on it as
        // 0.png, 1.png and 2.png.
        String img = server.server.url("/img/").toString();
        // The bundle is neither available nor in a plan, and the tests expect the page to show it
        // as not yet bought. Its topic_count of 2 matches the two topics in the next answer, where
        // only t1 is a trial.
        server.answer("/crescent/user/bundles/b1", "{\"id\":\"b1\",\"title\":\"Grammar in use\",\"description\":\"Thirty days\","
                        + "\"topic_count\":2,\"available\":false,\"in_plan\":false,\"landing_page_url\":\"" + server.server.url("/landing/b1") + "\","
                        + "\"landing_page_images\":[\"" + img + "0.png\",\"" + img + "1.png\",\"" + img + "2.png\"]}")
                .answer("/listen/user/topics?bundle_id=b1", "{\"objects\":[{\"id\":\"t1\",\"cn_title\":\"现在完成时\",\"is_trial\":true},"
                        + "{\"id\":\"t2\",\"cn_title\":\"过去完成时\",\"is_trial\":false}]}");
        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        // The link listener only needs a host that supplies an activity and its intent. Its
        // lifecycle hooks are left empty.
        ListenCourseWebListener links = new ListenCourseWebListener(new WebViewHost() {
            @Override
            public Activity getActivity() {
                return web;
            }

            @Override
            public Intent getIntent() {
                return web.getIntent();
            }

            @Override
            public void addLifecycleListener(LifecycleListener listener) {
            }

            @Override
            public void removeLifecycleListener(LifecycleListener listener) {
            }
        });
        // The listener must claim the link and start the experience activity from the host. That
        // started intent then builds the page, so its extras are what the page reads.
        assertTrue(links.onUrlLoading("solvilix.native.app://speak/classicalcourse?id=b1&available=false"));
        Intent intent = shadowOf(web).getNextStartedActivity();
        assertEquals(GrammyExperienceActivity.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(GrammyExperienceActivity.class, intent).setup().visible();
        page = screen.get();
        // GrammyServer.idleUntil waits until both fragments have views and the topic adapter holds
        // both rows. Only then can each test read the page.
        GrammyServer.idleUntil(() -> fragment(GrammyIntroFragment.class) != null && fragment(GrammyTopicListFragment.class) != null
                && list(GrammyTopicListFragment.class).getAdapter().getItemCount() == 2);
    }

    /** Destroyed, so no frame of this page is left to run in the next test. */
    @After
    public void tearDown() {
        screen.pause().stop().destroy();
    }

    /**
     * Returns the first fragment of the type whose view already exists, or null. A fragment still
     * creating its view therefore counts as absent.
     */
    private Fragment fragment(Class<? extends Fragment> type) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return f;
        }
        return null;
    }

    /**
     * Expects the fragment to be present. Called before it has a view, this throws a
     * NullPointerException.
     */
    private RecyclerView list(Class<? extends Fragment> type) {
        return fragment(type).getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void showsTheCourseNotYetBoughtAndItsTryButtonOpensTheTrialTopic() throws Exception {
        assertEquals("Grammar in use", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.container_buy).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.join).getVisibility());
        // The try button opens the trial topic: t1 is the topic marked is_trial, and 0 is its
        // place in the list.
        page.findViewById(R.id.experience).performClick();
        Intent topic = shadowOf(page).getNextStartedActivity();
        assertEquals(GrammyTopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("t1 0", topic.getStringExtra("extra_topic_id") + " " + topic.getIntExtra("extra_index", -1));
    }

    @Test
    public void topicListShowsTheTopicsAndItsTrialRowOpensTheTopic() throws Exception {
        RecyclerView topics = list(GrammyTopicListFragment.class);
        // The list is measured and laid out by hand at 1000 by 2000 so the RecyclerView creates
        // the child rows to click.
        topics.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        topics.layout(0, 0, 1000, 2000);
        assertEquals("现在完成时", ((TextView) topics.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // t2 is not a trial, so tapping its row starts no activity.
        topics.getChildAt(1).performClick();
        assertEquals(null, shadowOf(page).getNextStartedActivity());
        topics.getChildAt(0).performClick();
        Intent topic = shadowOf(page).getNextStartedActivity();
        assertEquals(GrammyTopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("t1", topic.getStringExtra("extra_topic_id"));
    }

    @Test
    public void introductionShowsTheLandingImagesAfterTheFirst() throws Exception {
        // Three landing images are served, but the intro lists only two, leaving out the first.
        assertEquals(2, list(GrammyIntroFragment.class).getAdapter().getItemCount());
    }

    @Test
    public void thePlanPagesBundleOpensTheSamePage() throws Exception {
        // A bundle carrying only its id is enough, because the page loads the title and the rest
        // from the server by that id.
        com.solvilix.speak.common.model.UserBundle bundle = new com.solvilix.speak.common.model.UserBundle();
        bundle.id = "b1";
        GrammyExperienceActivity fromPlan = Robolectric.buildActivity(GrammyExperienceActivity.class,
                GrammyExperienceActivity.createIntent(page, bundle)).setup().get();
        GrammyServer.idleUntil(() -> "Grammar in use".contentEquals(((TextView) fromPlan.findViewById(R.id.title)).getText()));
        // A page that was not finishing shows that the intent built from the id-only bundle was
        // accepted.
        assertEquals(false, fromPlan.isFinishing());
        assertEquals("Grammar in use", ((TextView) fromPlan.findViewById(R.id.title)).getText().toString());
    }
}
