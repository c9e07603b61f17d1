/*
 * Checks the lesson screen's listen tab against a mock server. The server answers the listen
 * settings, progress, lesson ids, lesson payload, profile, vocabulary levels, synonyms and course.
 * The first test loads the lesson before adding the fragment, then expects the progress, the mode
 * marking and the matching child practice fragment; a tap on spell should then switch both. The
 * second test adds the fragment first and expects it to fill in once the payload arrives. Every
 * wait polls in 100 ms steps for up to 5 seconds, sleeping so server threads can answer and idling
 * to deliver results.
 */
package com.solvilix.speak.learning.extensive.review.fragment.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;
import com.solvilix.speak.learning.extensive.model.Lesson;
import com.solvilix.speak.learning.extensive.review.activity.ExtensiveReviewActivity;
import com.solvilix.speak.learning.extensive.review.fragment.speak.ExtensiveSpeakFragmentV3Test;
import com.solvilix.speak.learning.extensive.review.viewmodel.ExtensiveReviewViewModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import resource.Resource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import listen2.ListenChoiceFragment;
import listen2.SpellPracticeFragment;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ExtensiveListenFragmentTest {
    private final String apiV3Url = SBClient.BASE_API_V3_URL;
    /**
     * The dispatcher runs on the server's threads while the test reads this list, so a
     * copy-on-write list is used. Its text serves in failure messages to show which calls were
     * made.
     */
    private final List<String> paths = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        SBClient.BASE_API_V3_URL = apiV3Url;
    }

    /**
     * Every answer is JSON with a 200 status unless a 404 is built separately.
     */
    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    @Test
    public void opensTheServersModeAtItsProgressAndSwitchesModeOnATap() throws Exception {
        MockWebServer server = ExtensiveTestServer.fresh();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                paths.add(path);
                // Progress 4 of a 12-sentence lesson is shown as "5/12": the shown number is the
                // progress plus one, over the payload's sentence count.
                if (path.startsWith("/crescent/user/lessons/l1/listen_training")) return json("{\"process\":4}");
                // Mode 2 is the mode whose button, mode_choice, the test expects to be selected,
                // with ListenChoiceFragment in the container.
                if (path.startsWith("/planet/user/settings/listen")) return json("{\"mode\":2,\"spell_rate\":30}");
                if (path.startsWith("/crescent/courses/c1/lesson_ids")) return json("{\"ids\":[\"l1\",\"l2\"]}");
                // The lesson payload (its encrypted content as the response's chunk holds it, profile, course).
                if (path.startsWith("/crescent/user/lessons/l1/content")) {
                    // The m_builder value is itself a JSON string escaped inside the outer JSON.
                    // It names lesson l1, course c1 and 12 sentences.
                    return json("{\"data\":{\"m_builder\":\"{\\\"id\\\":\\\"l1\\\",\\\"course_id\\\":\\\"c1\\\",\\\"sentences_count\\\":12}\"}}");
                }
                if (path.startsWith("/planet/user/vip")) return json("{\"is_vip\":false}");
                if (path.startsWith("/crescent/vocab_levels")) return json("[]");
                if (path.startsWith("/crescent/cross_learning/synonyms/l1")) return json("{}");
                // This prefix also matches /crescent/courses/c1/lesson_ids, so it must stay after
                // that check or the ids call would get the course.
                if (path.startsWith("/crescent/courses/c1")) return json("{\"id\":\"c1\",\"title\":\"Daily talks\"}");
                return new MockResponse().setResponseCode(404);
            }
        });
        BizActivity activity = Robolectric.buildActivity(BizActivity.class).setup().get();
        ExtensiveReviewViewModel viewModel = new ViewModelProvider(activity).get(ExtensiveReviewViewModel.class);
        // The lesson screen's load of its payload.
        Lesson lesson = new Lesson("l1");
        viewModel.attachContext(activity);
        viewModel.selectLesson(lesson);
        // Idling here lets work posted by the lesson selection run before the payload fetch
        // starts.
        shadowOf(Looper.getMainLooper()).idle();
        viewModel.fetchLessonByOption("l1", ExtensiveReviewActivity.buildOption(lesson));
        // The wait lasts until the lesson data holds a Resource.Success, so the fragment is added
        // with the payload already loaded.
        for (int i = 0; i < 50 && !(viewModel.getLessonData().getValue() instanceof Resource.Success); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        ExtensiveListenFragment fragment = new ExtensiveListenFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.requireView();
        TextView progress = root.findViewById(R.id.progress);
        for (int i = 0; i < 50 && !"5/12".contentEquals(progress.getText()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The recorded paths are the failure message, showing which requests reached the server.
        assertEquals(paths.toString(), "5/12", progress.getText().toString());
        assertTrue(root.findViewById(R.id.mode_choice).isSelected());
        assertFalse(root.findViewById(R.id.mode_spell).isSelected());
        // The practice page sits in the child container, and which page it is follows the server's
        // mode.
        Fragment practice = fragment.getChildFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(String.valueOf(practice), practice instanceof ListenChoiceFragment);

        // The new mode is saved on the server first; the page switches once it is accepted.
        View spell = root.findViewById(R.id.mode_spell);
        spell.performClick();
        for (int i = 0; i < 50 && !spell.isSelected(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(paths.toString(), spell.isSelected());
        practice = fragment.getChildFragmentManager().findFragmentById(R.id.fragment_container);
        // Once spell is selected, the child container holds SpellPracticeFragment instead.
        assertTrue(String.valueOf(practice), practice instanceof SpellPracticeFragment);
    }

    @Test
    public void aListenTabOpenedBeforeThePayloadArrivesLoadsOnceItDoes() throws Exception {
        // The server object isn't kept; only its dispatcher is set.
        ExtensiveTestServer.fresh().setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/crescent/user/lessons/l1/listen_training")) return json("{\"process\":4}");
                // The settings here carry only the mode.
                if (path.startsWith("/planet/user/settings/listen")) return json("{\"mode\":2}");
                if (path.startsWith("/crescent/courses/c1/lesson_ids")) return json("{\"ids\":[\"l1\",\"l2\"]}");
                if (path.startsWith("/crescent/user/lessons/l1/content")) {
                    return json("{\"data\":{\"m_builder\":\"{\\\"id\\\":\\\"l1\\\",\\\"course_id\\\":\\\"c1\\\",\\\"sentences_count\\\":12}\"}}");
                }
                if (path.startsWith("/planet/user/vip")) return json("{\"is_vip\":false}");
                if (path.startsWith("/crescent/vocab_levels")) return json("[]");
                if (path.startsWith("/crescent/cross_learning/synonyms/l1")) return json("{}");
                if (path.startsWith("/crescent/courses/c1")) return json("{\"id\":\"c1\",\"title\":\"Daily talks\"}");
                return new MockResponse().setResponseCode(404);
            }
        });
        BizActivity activity = Robolectric.buildActivity(BizActivity.class).setup().get();
        ExtensiveReviewViewModel viewModel = new ViewModelProvider(activity).get(ExtensiveReviewViewModel.class);
        ExtensiveListenFragment fragment = new ExtensiveListenFragment();
        // The fragment is added while the view model has no lesson selected yet.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // The lesson screen's load of its payload, after the tab is open.
        Lesson lesson = new Lesson("l1");
        viewModel.attachContext(activity);
        viewModel.selectLesson(lesson);
        shadowOf(Looper.getMainLooper()).idle();
        viewModel.fetchLessonByOption("l1", ExtensiveReviewActivity.buildOption(lesson));
        TextView progress = fragment.requireView().findViewById(R.id.progress);
        for (int i = 0; i < 50 && !"5/12".contentEquals(progress.getText()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The tab reaches the same "5/12" as in the first test, this time after the late load.
        assertEquals("5/12", progress.getText().toString());
    }
}
