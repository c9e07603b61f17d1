/*
 * Opens ExtensiveReviewActivity from the course page's lesson link, with a MockWebServer
 * dispatcher that answers each API path with fixed JSON. It then checks the ReviewPayload the view
 * model loads and the pages that render it. openFromTheCoursePage installs the dispatcher,
 * registers the review service's binder, builds the screen in steps and polls the view model until
 * it settles. payloadOf turns a failed load into an assertion that lists every requested path. The
 * screen field lets tearDown close whichever screen was opened last.
 */
package com.solvilix.speak.learning.extensive.review.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.solvilix.base.http.SBClient;
import com.solvilix.lib.webview.BayWebView;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;
import com.solvilix.speak.common.web.x5.ListenCourseWebListener;
import com.solvilix.speak.learning.extensive.core.ExtensiveReviewService;
import com.solvilix.speak.learning.extensive.download.DownloadItem;
import com.solvilix.speak.learning.extensive.download.LessonDownloadManager;
import com.solvilix.speak.learning.extensive.model.Lesson;
import com.solvilix.speak.learning.extensive.review.fragment.ExtensiveDoExciseFragment;
import com.solvilix.speak.learning.extensive.review.fragment.ExtensiveVocabExplanationsFragment;
import com.solvilix.speak.learning.extensive.review.fragment.ExtensiveWebDoExciseFragment;
import com.solvilix.speak.learning.extensive.review.fragment.speak.ExtensiveSpeakFragmentV3Test;
import com.solvilix.speak.learning.extensive.review.viewmodel.ExtensiveReviewViewModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.speak.lesson.ReviewPagerAdapter;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import resource.Resource;
import webhost.WebViewHost;

/**
 * The lesson screen builds its payload the app's way (the lesson from the server, its download from the
 * download store): the exercise and word explanation tabs join and show the payload's questions and words.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtensiveReviewPayloadTest {
    /**
     * Restored in tearDown so a change to this static during the test does not reach later tests.
     */
    private final String apiV3Url = SBClient.BASE_API_V3_URL;
    /**
     * Every path the dispatcher saw, in arrival order. It is copy-on-write because the server
     * answers on its own threads while failure messages read it on the test thread.
     */
    private final List<String> paths = new CopyOnWriteArrayList<>();

    /**
     * The lesson the content endpoint returns: id l1 in course c1, with one sentence whose vocab
     * list holds raining, which ties it to the word explanation served below.
     */
    private static final String LESSON = "{\"id\":\"l1\",\"title\":\"A rainy day\",\"course_id\":\"c1\",\"media_type\":2,"
            + "\"audio_url\":\"https://cdn.test/l1.mp3\",\"user_level_id\":\"\",\"duration\":120,\"words_count\":3,\"sentences_count\":1,\"sentences\":[{\"sequence\":1,"
            + "\"content\":\"It was raining.\",\"translation\":\"\u5728\u4e0b\u96e8\u3002\",\"start\":\"00:00:01,000\","
            + "\"end\":\"00:00:03,000\",\"vocabs\":[{\"word\":\"raining\"}]}]}";

    /**
     * Set by openFromTheCoursePage; it stays null if a test fails before opening a screen, which
     * tearDown checks.
     */
    private ActivityController<ExtensiveReviewActivity> screen;

    @After
    public void tearDown() {
        SBClient.BASE_API_V3_URL = apiV3Url;
        // Closed, so the screen leaves the event bus (later tests post the review page's events there).
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    /**
     * Records the path before choosing a reply, so even 404s show up in failure messages.
     */
    private MockResponse answer(RecordedRequest request) {
        MockResponse json = new MockResponse().setHeader("Content-Type", "application/json");
        String path = request.getRequestUrl().encodedPath();
        paths.add(path);
        // The course's second lesson (l2) is answered as the first.
        switch (path.replace("/l2", "/l1")) {
            // The lesson JSON is embedded as a string value. Backslashes are doubled before quotes
            // are escaped, because the other order would double the backslash just put in front of
            // each quote.
            case "/crescent/user/lessons/l1/content":
                // The encrypted lesson's text, as the response's chunk holds it.
                return json.setBody("{\"data\":{\"m_builder\":\"" + LESSON.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}}");
            case "/planet/user/vip":
                return json.setBody("{\"is_vip\":false}");
            case "/crescent/vocab_levels":
            case "/crescent/cross_learning/synonyms/l1":
                // Both paths share this branch, and the unreplaced path picks the body: an empty
                // array for the levels, an empty objects list for the synonyms.
                return json.setBody(path.endsWith("levels") ? "[]" : "{\"objects\":[]}");
            // One two-choice question; the exercise page must later show its subject and the
            // choice Rain.
            case "/crescent/lessons/l1/questions":
                return json.setBody("{\"subject_visible\":true,\"objects\":[{\"id\":\"q1\",\"number\":1,\"type\":1,"
                        + "\"subject\":\"Why did they stay in?\",\"choices\":[{\"id\":\"a\",\"content\":\"Rain\"},"
                        + "{\"id\":\"b\",\"content\":\"Snow\"}]}]}");
            // One explained word, with the title the word page must show. Its word matches the
            // sentence's vocab, so the payload attaches the explanation to that sentence.
            case "/crescent/lessons/l1/vocab_explanations":
                return json.setBody("{\"title\":\"Words of the lesson\",\"objects\":[{\"vocab_with_senses\":{\"word\":\"raining\","
                        + "\"senses\":[]},\"explanation\":\"falling as rain\",\"explanation_sentence\":{\"tagged_sentence\":"
                        + "\"It was <vocab>raining</vocab>.\",\"translation\":\"\u5728\u4e0b\u96e8\u3002\"},\"ext_examples\":[]}]}");
            // Supplies the course title that ends up on the payload's lesson.
            case "/crescent/courses/c1":
                return json.setBody("{\"id\":\"c1\",\"title\":\"Daily talks\"}");
            case "/planet/user/settings/listen":
                return json.setBody("{\"mode\":2}");
            // Every other request gets a 404 with an empty object, so no request is left
            // unanswered.
            default:
                return json.setResponseCode(404).setBody("{}");
        }
    }

    /**
     * Opens the screen the way the course page would and returns it once the view model has either
     * loaded or failed; telling the two apart is left to payloadOf.
     */
    private ExtensiveReviewActivity openFromTheCoursePage(String lessonId) throws Exception {
        // The dispatcher is set before anything is built, since the screen may request during
        // create.
        ExtensiveTestServer.fresh().setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
        // The lesson's player service, as the screen and its pages bind it.
        Application app = RuntimeEnvironment.getApplication();
        // Whenever anything binds to ExtensiveReviewService, Robolectric hands it the binder of a
        // service built here, so the screen's connection callback gets a working binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ExtensiveReviewService.class),
                Robolectric.buildService(ExtensiveReviewService.class).create().get().onBind(new Intent()));
        final Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ListenCourseWebListener listener = new ListenCourseWebListener(new WebViewHost() {
            @Override
            public Activity getActivity() {
                return page;
            }

            @Override
            public Intent getIntent() {
                return page.getIntent();
            }

            @Override
            public void addLifecycleListener(LifecycleListener listener) {
            }

            @Override
            public void removeLifecycleListener(LifecycleListener listener) {
            }
        });
        // The same lesson link the course page sends, with the given lesson id.
        assertTrue(listener.onUrlLoading("solvilix.native.app://speak/lessdetail?id=" + lessonId + "&position=0"));
        Intent intent = shadowOf(page).getNextStartedActivity();
        // The answers come while the screen is still being set up on the main thread.
        screen = Robolectric.buildActivity(ExtensiveReviewActivity.class, intent).create();
        // Only create has run so far. The pause lets the server's answers arrive while the rest of
        // the lifecycle is still ahead.
        Thread.sleep(500);
        screen.start().postCreate(null).resume().visible();
        ExtensiveReviewActivity activity = screen.get();
        // An activity-scoped provider returns the same view model instance the screen uses.
        ExtensiveReviewViewModel viewModel = new ViewModelProvider(activity).get(ExtensiveReviewViewModel.class);
        // Polls at most 100 times, 50 ms apart (about five seconds), idling the main looper each
        // time so posted results are delivered. A timeout ends the loop quietly, and payloadOf
        // then reports it.
        for (int i = 0; i < 100 && !(viewModel.getLessonData().getValue() instanceof Resource.Success
                || viewModel.getLessonData().getValue() instanceof Resource.ErrorState); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle so observers see the final value before the test reads any views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns the loaded payload, and fails unless the view model's value is a Success.
     */
    private ExtensiveReviewActivity.ReviewPayload payloadOf(ExtensiveReviewActivity activity) {
        ExtensiveReviewViewModel viewModel = new ViewModelProvider(activity).get(ExtensiveReviewViewModel.class);
        Resource<ExtensiveReviewActivity.ReviewPayload> loaded = viewModel.getLessonData().getValue();
        // A failed load is rethrown with the requested paths and the error's full stack trace.
        if (loaded instanceof Resource.ErrorState) {
            java.io.StringWriter trace = new java.io.StringWriter();
            ((Resource.ErrorState) loaded).getError().printStackTrace(new java.io.PrintWriter(trace));
            throw new AssertionError(paths + "\n" + trace);
        }
        // A value still loading, or any other state, fails here with the paths and the value.
        assertTrue(paths + " " + loaded, loaded instanceof Resource.Success);
        return loaded.getData();
    }

    /**
     * Depth-first walk that appends the text of every shown TextView (isShown also needs every
     * ancestor visible) and returns the list it was given.
     */
    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView && view.isShown()) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    @Test
    public void aLessonLinkLoadsThePayloadAndItsExerciseAndWordTabsShowIt() throws Exception {
        // Two of the course page's lessons, opened one after the other, both load (the server answers at once).
        payloadOf(openFromTheCoursePage("l2"));
        // The first screen is closed before the second opens, so only one is on the event bus at a
        // time.
        screen.pause().stop().destroy();
        ExtensiveReviewActivity activity = openFromTheCoursePage("l1");

        ExtensiveReviewActivity.ReviewPayload payload = payloadOf(activity);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // Five tabs for this payload; the fourth tab's title is checked against a fixed string.
        assertEquals(5, tabs.getTabCount());
        assertEquals("\u4e60\u9898", tabs.getTabAt(3).getText().toString());
        // Both titles come from the canned lesson and course replies.
        assertEquals("A rainy day", payload.lesson.cnTitle);
        assertEquals("Daily talks", payload.lesson.courseTitle);
        // Not downloaded: the lesson plays from its address.
        assertNull(payload.lesson.localFilePath);
        // The explanation is bound to the sentence that has its word.
        assertEquals("falling as rain",
                payload.lesson.sentences.get(0).vocabExplanationReference.findExplanation("raining").explanation);

        ViewPager2 pager = activity.findViewById(R.id.view_pager);
        ReviewPagerAdapter adapter = (ReviewPagerAdapter) pager.getAdapter();
        // Located by type rather than by position, so the check does not depend on tab order.
        int exercise = adapter.indexOfType(ReviewPagerAdapter.FRAGMENT_DO_EXERCISE);
        // Switches without smooth scrolling, then idles so the pager creates and binds the page.
        pager.setCurrentItem(exercise, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(adapter.getFragmentAt(exercise) instanceof ExtensiveDoExciseFragment);
        List<String> shown = texts(adapter.getFragmentAt(exercise).requireView(), new ArrayList<>());
        // The subject may sit inside a longer text, so it is matched within the joined list; the
        // choice must be the whole text of one TextView.
        assertTrue(shown.toString(), shown.toString().contains("Why did they stay in?"));
        assertTrue(shown.toString(), shown.contains("Rain"));

        int words = adapter.indexOfType(ReviewPagerAdapter.FRAGMENT_VOCAB_EXPLANATION);
        pager.setCurrentItem(words, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(adapter.getFragmentAt(words) instanceof ExtensiveVocabExplanationsFragment);
        shown = texts(adapter.getFragmentAt(words).requireView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("Words of the lesson"));
        assertTrue(shown.toString(), shown.toString().contains("falling as rain"));

        // The web exercise page (the pager's type 6, which no tab lists yet) loads the payload lesson's page.
        ExtensiveWebDoExciseFragment web = ExtensiveWebDoExciseFragment.Companion.createFragment();
        // commitNow attaches the fragment at once over the content area, outside the pager.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, web).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        String url = ((BayWebView) web.requireView().findViewById(R.id.web_view)).getUrl();
        // lesson_id=l1 must be followed by more query parameters.
        assertTrue(url, url.contains("/practice?lesson_id=l1&"));
    }

    @Test
    public void aDownloadedLessonsPayloadPlaysItsFile() throws Exception {
        // The download store as the download service writes it: the task, then its completion.
        Lesson lesson = new Lesson("l1");
        lesson.courseId = "c1";
        lesson.res = "https://cdn.test/l1.mp3";
        // Same id and course as the served lesson, so the screen's lookup for l1 finds this item.
        DownloadItem item = new DownloadItem(lesson, 0, false);
        LessonDownloadManager store = new LessonDownloadManager();
        store.insertDownloadTask(item);
        shadowOf(Looper.getMainLooper()).idle();
        store.updateStatus(item.task.getPath(), 101);
        shadowOf(Looper.getMainLooper()).idle();
        // The test's store handle is closed before the screen opens.
        store.close();

        ExtensiveReviewActivity activity = openFromTheCoursePage("l1");

        // The payload's local file path must equal the task path written above; for a lesson that
        // is not downloaded it is null.
        assertEquals(item.task.getPath(), payloadOf(activity).lesson.localFilePath);
    }
}
