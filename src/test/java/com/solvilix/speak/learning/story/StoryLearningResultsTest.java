/*
 * Checks how the story keeps learning results in the signed-in user's store. A dialogue end saves
 * the learner's line, an upload marks results as sent, and a relearn deletes them. The flow test
 * reaches the dialogue's end by calling the main presenter's private finish through reflection.
 * The two model tests call StudyModelImpl directly. signIn must run first, because the store is
 * opened by the user id "u7", and results reads that same store. serve points both the base
 * address and SpeakApi's singleton at the local server.
 */
package com.solvilix.speak.learning.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.model.User;
import com.solvilix.speak.R;
import com.solvilix.speak.common.model.LearningResult;
import com.solvilix.speak.learning.intensive.news.NewsTestServer;
import com.solvilix.speak.learning.story.main.presenter.impl.StoryMainPresenterImpl;
import com.solvilix.speak.learning.story.thiz.activity.StoryActivity;
import com.solvilix.speak.learning.thiz.model.impl.StudyModelImpl;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.SpeakApi;
import io.realm.Realm;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import progress.LearningProgress;
import rx.observers.TestSubscriber;
import rx.schedulers.Schedulers;
import storage.LearningResultStore;

/**
 * The story's learning results on the device: at the dialogue's end the learner's lines are saved
 * in the user's result store and the unsent results uploaded (the lesson's learning status), then
 * marked sent; relearning deletes the lesson's results. The speech engine gives no score on this
 * JVM, so the dialogue's own end is called once the learner's line is reached (as StoryResultTest).
 */
@RunWith(RobolectricTestRunner.class)
public class StoryLearningResultsTest {

    /**
     * Sentence 1 is the learner's (is_npc false) and sentence 2 the clerk's, so the dialogue stops
     * on the first line and only one result is expected.
     */
    private static final String LESSON = "{\"id\":\"L1\",\"title\":{\"cn\":\"咖啡店\"},\"intro_cn\":\"点一杯咖啡\",\"sentences\":["
            + "{\"id\":1,\"content\":\"Hi\",\"dubber\":{\"id\":\"d1\",\"name\":\"Anna\",\"is_npc\":false}},"
            + "{\"id\":2,\"content\":\"Hello\",\"dubber\":{\"id\":\"d2\",\"name\":\"Clerk\",\"is_npc\":true}}]}";

    /**
     * Kept at construction so tearDown can restore the global base address that serve overwrites.
     */
    private final String baseUrl = SBClient.BASE_API_URL;
    private MockWebServer server;

    @Before
    public void signIn() {
        User user = new User();
        // The same id that results passes to LearningResultStore, so both reach the same store.
        user.userIdStr = "u7";
        UserUtils.saveUser(RuntimeEnvironment.getApplication(), user);
    }

    @After
    public void tearDown() throws Exception {
        // Restored before the server shuts down, so no later test inherits this run's local
        // address.
        SBClient.BASE_API_URL = baseUrl;
        server.shutdown();
    }

    /** The lesson's paths answer as given (longest first); both API clients go to the local server. */
    private void serve(Map<String, String> dataByPath) throws Exception {
        server = NewsTestServer.start(dataByPath);
        // Set as well as the SpeakApi swap below, so clients built from the base address reach the
        // same server.
        SBClient.BASE_API_URL = server.url("/").toString();
        Constructor<SpeakApi> constructor = SpeakApi.class.getDeclaredConstructor(com.solvilix.speak.common.api.SpeakApi.class);
        constructor.setAccessible(true);
        Field instance = SpeakApi.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, constructor.newInstance(SBClient.getInstance(RuntimeEnvironment.getApplication(),
                server.url("/").toString()).getClient().create(com.solvilix.speak.common.api.SpeakApi.class)));
    }

    /**
     * Queries the "u7" store for one lesson's results. The tests compare sizes, sentence ids,
     * scores and upload flags.
     */
    private static List<LearningResult> results(String lessonId) {
        Realm realm = Realm.getInstance(LearningResultStore.getRealmConfig("u7"));
        try {
            return realm.where(LearningResult.class).equalTo("lessonId", lessonId).findAll();
        } finally {
            realm.close();
        }
    }

    /**
     * Skips any request whose path differs, such as the lesson fetch, until the wanted path
     * arrives. Each wait lasts up to ten seconds.
     */
    private RecordedRequest nextRequest(String path) throws InterruptedException {
        RecordedRequest request;
        do {
            request = server.takeRequest(10, TimeUnit.SECONDS);
        } while (!request.getPath().equals(path));
        return request;
    }

    @Test
    public void theDialoguesLinesAreSavedUploadedAndMarkedThenRelearnDeletesThem() throws Exception {
        // Insertion order matters here. Both longer paths begin with the lesson path, so they are
        // put in before it.
        Map<String, String> dataByPath = new LinkedHashMap<>();
        dataByPath.put("/api/v2/speak/lessons/L1/learning/", "{}");
        dataByPath.put("/api/v2/speak/lessons/L1/relearn/", "{}");
        dataByPath.put("/api/v2/speak/lessons/L1/", LESSON);
        serve(dataByPath);
        StoryActivity activity = Robolectric.buildActivity(StoryActivity.class,
                StoryActivity.createIntent(RuntimeEnvironment.getApplication(), "L1", 0, "c1")).setup().get();
        ViewGroup pages = activity.findViewById(R.id.fl_container);
        NewsTestServer.waitFor(() -> pages.findViewById(R.id.btn_expand) != null);
        pages.findViewById(R.id.btn_expand).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) pages.findViewById(R.id.rv_list)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NewsTestServer.click(pages.findViewById(R.id.layout_continue));
        ViewGroup screen = activity.findViewById(R.id.story_container);
        // "1 / 2" shows the dialogue has reached the learner's opening line, the point where the
        // take would be scored.
        NewsTestServer.waitFor(() -> screen.findViewById(R.id.tv_story_progress) != null
                && "1 / 2".contentEquals(((TextView) screen.findViewById(R.id.tv_story_progress)).getText()));

        // the dialogue's end hands over the learner's line (not scored)
        Field presenterField = StoryActivity.class.getDeclaredField("presenter");
        presenterField.setAccessible(true);
        Object storyPresenter = presenterField.get(activity);
        Field mainField = storyPresenter.getClass().getDeclaredField("mainPresenter");
        mainField.setAccessible(true);
        Method finish = StoryMainPresenterImpl.class.getDeclaredMethod("finish");
        finish.setAccessible(true);
        finish.invoke(mainField.get(storyPresenter));

        // saved in the user's store, then uploaded as the lesson's learning status and marked sent
        List<LearningResult> saved = results("L1");
        // One result, because only the learner's line is saved; the clerk's line is not.
        assertEquals(1, saved.size());
        assertEquals("1", saved.get(0).getSentenceId());
        // Zero because the line was never scored.
        assertEquals(0, saved.get(0).getTrainScore());
        RecordedRequest upload = nextRequest("/api/v2/speak/lessons/L1/learning/");
        assertEquals("PUT", upload.getMethod());
        // The upload body carries the saved line under "score", keyed by its sentence id as a
        // string.
        assertTrue(upload.getBody().readUtf8().contains("\"score\":[{\"sentence_id\":\"1\""));
        // Marking follows the upload's answer on another thread, so the test polls for it instead
        // of reading once.
        NewsTestServer.waitFor(() -> results("L1").get(0).isUploaded());
        assertTrue(results("L1").get(0).isUploaded());

        // relearn (back dialog, relearn, confirm): the server's relearn, then the lesson's results deleted
        activity.onBackPressed();
        screen.findViewById(R.id.back_relearn_dialog_relearn).performClick();
        screen.findViewById(R.id.back_relearn_confirm_dialog_ok).performClick();
        // The deletion follows the server's relearn answer, so the test waits for an empty result
        // list before checking the request.
        NewsTestServer.waitFor(() -> results("L1").isEmpty());
        assertEquals("PUT", nextRequest("/api/v2/speak/lessons/L1/relearn/").getMethod());
        assertTrue(results("L1").isEmpty());
    }

    @Test
    public void anUploadTheServerRefusesLeavesTheResultsUnsent() throws Exception {
        // No path is given an answer, so the upload of lesson L2 fails and syncLessons ends in
        // error.
        serve(Collections.<String, String>emptyMap());
        LearningProgress progress = new LearningProgress();
        progress.lessonId = "L2";
        progress.sentenceId = "5";
        progress.trainScore = 80;
        StudyModelImpl model = new StudyModelImpl();
        // Saved directly through the model, with no activity, as an unsent result for lesson L2.
        model.saveLearningResult(progress);

        Throwable error = null;
        try {
            // toBlocking().last() waits for the sync and rethrows its error as a RuntimeException,
            // which is caught here.
            model.syncLessons().toBlocking().last();
        } catch (RuntimeException e) {
            error = e;
        }
        assertTrue(error != null);
        assertEquals("/api/v2/speak/lessons/L2/learning/", server.takeRequest().getPath());
        // The refused upload leaves the flag false and keeps the score of 80, so the next sync can
        // send it again.
        assertFalse(results("L2").get(0).isUploaded());
        assertEquals(80, results("L2").get(0).getTrainScore());
    }

    @Test
    public void aResultSavedWhileItsLessonUploadsStaysUnsentForTheNextSync() throws Exception {
        // Only L3's learning path is answered, so the one upload this test expects can succeed.
        serve(Collections.singletonMap("/api/v2/speak/lessons/L3/learning/", "{}"));
        CountDownLatch savedMeanwhile = new CountDownLatch(1);
        Dispatcher answers = server.getDispatcher();
        // Wraps the given answers so that every reply is held until the latch opens, or for at
        // most ten seconds. That keeps the upload in flight while a second result is saved.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                savedMeanwhile.await(10, TimeUnit.SECONDS);
                return answers.dispatch(request);
            }
        });
        StudyModelImpl model = new StudyModelImpl();
        LearningProgress first = new LearningProgress();
        first.lessonId = "L3";
        first.sentenceId = "5";
        first.trainScore = 80;
        model.saveLearningResult(first);

        TestSubscriber<Object> sync = new TestSubscriber<>();
        // The sync runs on the io scheduler, because the test thread must be free to save the next
        // result while the upload waits.
        model.syncLessons().subscribeOn(Schedulers.io()).subscribe(sync);
        // The upload request has arrived, but its answer is still held, so the save below falls
        // inside the upload's window.
        assertEquals("/api/v2/speak/lessons/L3/learning/", server.takeRequest(10, TimeUnit.SECONDS).getPath());
        LearningProgress next = new LearningProgress();
        next.lessonId = "L3";
        next.sentenceId = "6";
        next.trainScore = 70;
        model.saveLearningResult(next);
        // Releases the held answer, which lets the upload finish and the sync mark its results.
        savedMeanwhile.countDown();
        sync.awaitTerminalEvent(10, TimeUnit.SECONDS);

        sync.assertNoErrors();
        // A TreeMap orders the entries by sentence id, so the string below does not depend on the
        // query's order.
        Map<String, Boolean> uploaded = new TreeMap<>();
        for (LearningResult result : results("L3")) {
            uploaded.put(result.getSentenceId(), result.isUploaded());
        }
        // Sentence 5 was part of the upload and is marked sent. Sentence 6 was saved during it and
        // stays unsent for the next sync.
        assertEquals("{5=true, 6=false}", uploaded.toString());
    }
}
