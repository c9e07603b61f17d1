/*
 * Runs the speak practice screen against a local mock server. Its dispatcher answers each path the
 * screen calls with fixed JSON, records every PUT as path plus body, and can refuse the progress
 * call or one audio upload on demand. Each test seeds or produces takes in the signed-in user's
 * record store, asks the screen to sync, and polls the main looper until the store has no unsent
 * take or enough PUTs have arrived. It then checks what was sent and what is still stored. The
 * static API base URLs are captured per test instance and put back after each test, since later
 * tests share them.
 */
package com.solvilix.speak.learning.extensive.practice.speak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.model.User;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;
import com.solvilix.speak.learning.extensive.model.Lesson;
import com.solvilix.speak.learning.extensive.practice.speak.sync.SpeakRecord;
import com.solvilix.speak.learning.extensive.practice.speak.sync.SpeakRecordRealm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import io.realm.Realm;
import media.MediaTokenApi;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The speak practice as its overview opens it: it keeps the takes in the user's record store (Realm) until they are
 * uploaded, shows the lesson's unsent takes with the server's records, and clears the uploaded ones when it opens.
 * The sentence list is served as plain text, which the bays4 stand-in reads as it is.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtensiveSpeakPracticeActivityTest {
    /**
     * Captured when the test instance is built, before open() repoints the static base URL, so
     * tearDown can restore it for the tests that follow.
     */
    private final String apiUrl = SBClient.BASE_API_URL;
    private final String apiV3Url = SBClient.BASE_API_V3_URL;
    /**
     * Every PUT the server sees, as "path body" in arrival order. It is copy-on-write because the
     * dispatcher adds from the server's thread while the test reads it on its own thread.
     */
    private final List<String> puts = new CopyOnWriteArrayList<>();
    /**
     * Set by a test so the progress PUT is answered with 500. It is volatile because the
     * dispatcher reads it on the server's thread.
     */
    private volatile boolean refuseProgress;
    /**
     * A one-shot refusal: the next audio upload gets 500, and getAndSet clears the flag in the
     * same step, so the retry that follows succeeds.
     */
    private final AtomicBoolean refuseNextAudio = new AtomicBoolean();


    @Before
    public void signIn() {
        // User 42 is saved before each test, so store() and the screen key the record store by the
        // same user id.
        User user = new User();
        user.userId = 42;
        user.userIdStr = "42";
        UserUtils.saveUser(RuntimeEnvironment.getApplication(), user);
    }

    @After
    public void tearDown() {
        SBClient.BASE_API_URL = apiUrl;
        SBClient.BASE_API_V3_URL = apiV3Url;
    }

    /**
     * Two sentences, timed from one to three seconds and from three to five seconds; the tests
     * record their take for sequence 2.
     */
    private static final String SENTENCES = "{\"objects\":["
            + "{\"sequence\":1,\"content\":\"I went to school.\",\"spoken_reference_content\":\"I went to school.\","
            + "\"start\":\"00:00:01,000\",\"end\":\"00:00:03,000\"},"
            + "{\"sequence\":2,\"content\":\"It was raining.\",\"spoken_reference_content\":\"It was raining.\","
            + "\"start\":\"00:00:03,000\",\"end\":\"00:00:05,000\"}]}";

    /**
     * Answers one request by its encoded path. PUT bodies are recorded before the switch, so
     * refused PUTs are counted too; any unlisted path gets 404.
     */
    private MockResponse answer(RecordedRequest request, String base) {
        MockResponse json = new MockResponse().setHeader("Content-Type", "application/json");
        String path = request.getRequestUrl().encodedPath();
        if ("PUT".equals(request.getMethod())) {
            puts.add(path + " " + request.getBody().readUtf8());
        }
        switch (path) {
            case "/planet/user/vip":
                return json.setBody("{\"is_vip\":true}");
            case "/crescent/user/lessons/l1/speak_training/records":
                // The server already holds a score of 82 for sentence 1, which the screen must
                // show next to the stored take of sentence 2.
                return json.setBody("{\"objects\":[{\"sequence\":1,\"score\":82}]}");
            case "/crescent/user/lessons/l1/sentences/collected":
                return json.setBody("{\"objects\":[]}");
            case "/crescent/user/lessons/l1/training_sentences":
                // Escapes backslashes first and quotes second, so the sentence JSON can sit as one
                // string value inside the data object. In the other order, the backslashes added
                // before the quotes would be doubled as well.
                String chunk = SENTENCES.replace("\\", "\\\\").replace("\"", "\\\"");
                return json.setBody("{\"data\":{\"m_builder\":\"" + chunk + "\"}}");
            case "/api/v2/media/token/":
                // The token's endpoint is this server's own root, so the audio PUT for key
                // soup_pub_audio/k2.aac in bucket bkt arrives as /bkt/soup_pub_audio/k2.aac and is
                // handled below.
                return json.setBody("{\"status_code\":0,\"data\":{\"key\":\"soup_pub_audio/k2.aac\",\"bucket_name\":\"bkt\","
                        + "\"endpoint\":\"" + base + "\",\"callback_url\":\"cb\",\"Credentials\":{\"AccessKeyId\":\"id\","
                        + "\"AccessKeySecret\":\"secret\",\"SecurityToken\":\"tok\"}}}");
            case "/bkt/soup_pub_audio/k2.aac":
                if (refuseNextAudio.getAndSet(false)) {
                    return json.setResponseCode(500).setBody("{}");
                }
                return json.setBody("{\"data\":{\"url\":\"https://cdn.example/soup_pub_audio/k2.aac\"}}");
            case "/crescent/user/lessons/l1/speak_training":
                if (refuseProgress) {
                    return json.setResponseCode(500).setBody("{}");
                }
                return json.setBody("{\"process\":2}");
            default:
                return json.setResponseCode(404).setBody("{}");
        }
    }

    private ActivityController<ExtensiveSpeakPracticeActivity> open() throws Exception {
        // A fresh server from the shared helper. Its root URL becomes both the API base and the
        // endpoint handed out in the media token.
        MockWebServer server = ExtensiveTestServer.fresh();
        final String base = server.url("/").toString();
        SBClient.BASE_API_URL = base;
        // Nulls MediaTokenApi's static sInstance field through reflection, so whatever an earlier
        // test left there is dropped before the screen starts.
        Field media = MediaTokenApi.class.getDeclaredField("sInstance");
        media.setAccessible(true);
        media.set(null, null);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request, base);
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        Lesson lesson = new Lesson("l1");
        lesson.cnTitle = "A rainy day";
        lesson.sentencesCount = 2;
        // As the overview's start button opens it.
        ActivityController<ExtensiveSpeakPracticeActivity> controller = Robolectric.buildActivity(ExtensiveSpeakPracticeActivity.class,
                ExtensiveSpeakPracticeActivity.Companion.createIntent(app, lesson, SpeakMode.REPEAT, 1, 75, true)).setup();
        RecyclerView list = controller.get().findViewById(R.id.recycler_view);
        // Sentences load off the main thread, so this polls up to 100 times, 50 ms apart (about 5
        // s), draining the main looper each round until the list has items. On timeout it just
        // returns, and the later asserts fail.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return controller;
    }

    /**
     * Builds an unsent REPEAT take whose record id is l1_ followed by the sequence, the same id
     * the tests later look up with equalTo.
     */
    private static SpeakRecord take(int sequence, int score, String path) {
        SpeakRecord record = new SpeakRecord();
        record.setRecordId("l1_" + sequence);
        record.setLessonId("l1");
        record.setSequence(sequence);
        record.setMode(SpeakMode.REPEAT.getMode());
        record.setScore(score);
        record.setScoreDetail("[]");
        record.setFilePath(path);
        return record;
    }

    private static Realm store() {
        // Opens the record store keyed by the signed-in user's id. The test reads through this
        // instance on its own thread.
        return SpeakRecordRealm.INSTANCE.openRealm(UserUtils.getUserId(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void opensWithTheUnsentTakesMergedAndTheUploadedOnesCleared() throws Exception {
        Realm realm = store();
        // Take 1 is stored and marked uploaded, while take 2 is left unsent, so opening the screen
        // should drop the first and keep the second.
        SpeakRecordRealm.INSTANCE.saveRecord(realm, take(1, 50, "/no/such/take1.aac"));
        SpeakRecordRealm.INSTANCE.markUploaded(realm, "l1_1");
        SpeakRecordRealm.INSTANCE.saveRecord(realm, take(2, 64, "/no/such/take2.aac"));

        ExtensiveSpeakPracticeActivity activity = open().get();

        // After opening, take 1 is gone and take 2 is the only unsent take left.
        assertNull(realm.where(SpeakRecord.class).equalTo("recordId", "l1_1").findFirst());
        assertEquals(1, SpeakRecordRealm.INSTANCE.queryUnuploaded(realm).size());
        // The server's record of the first sentence, the unsent take of the second.
        assertEquals(82, activity.getSentenceRecords().get(1).score);
        assertEquals(64, activity.getSentenceRecords().get(2).score);
        assertEquals("/no/such/take2.aac", activity.getSentenceRecords().get(2).userAudio);
        assertEquals("2/2", ((TextView) activity.findViewById(R.id.progress)).getText().toString());
        SpeakSentenceAdapter adapter = (SpeakSentenceAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter();
        Object last = adapter.getItems().get(adapter.getItems().size() - 1);
        // The finish card averages the two shown scores: (82 + 64) / 2 = 73.
        assertEquals(new SpeakSentenceAdapter.FinishData(73), last);
    }

    @Test
    public void aKeptTakeIsUploadedThenClearedOnTheNextVisit() throws Exception {
        ActivityController<ExtensiveSpeakPracticeActivity> controller = open();
        ExtensiveSpeakPracticeActivity activity = controller.get();
        // A real file in the app's files dir gives the upload a body, and its text is what the
        // audio PUT must carry.
        File audio = new File(activity.getFilesDir(), "take2.aac");
        try (FileWriter w = new FileWriter(audio)) {
            w.write("aac bytes");
        }

        // What the practice does with a scored take: keep it, then upload what is unsent.
        activity.saveRecord(take(2, 64, audio.getPath()));
        // Polls until the store has no unsent take, for at most about 5 s.
        activity.startSyncIfIdle();
        Realm realm = store();
        for (int i = 0; i < 100 && !SpeakRecordRealm.INSTANCE.queryUnuploaded(realm).isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(SpeakRecordRealm.INSTANCE.queryUnuploaded(realm).isEmpty());
        // Exactly two PUTs: the audio to the token's bucket path, then the progress. The progress
        // carries the uploaded key, process 2 and score 64.
        assertEquals(puts.toString(), 2, puts.size());
        assertTrue(puts.get(0), puts.get(0).startsWith("/bkt/soup_pub_audio/k2.aac aac bytes"));
        String progress = puts.get(1);
        assertTrue(progress, progress.startsWith("/crescent/user/lessons/l1/speak_training {"));
        assertTrue(progress, progress.contains("\"user_audio_key\":\"soup_pub_audio/k2.aac\"")
                && progress.contains("\"process\":2") && progress.contains("\"score\":64"));
        // Uploaded but still stored: the take is removed only when the screen opens again.
        assertNotNull(realm.where(SpeakRecord.class).equalTo("recordId", "l1_2").findFirst());

        // The next visit clears it.
        controller.pause().stop().destroy();
        open();
        assertNull(realm.where(SpeakRecord.class).equalTo("recordId", "l1_2").findFirst());
    }

    @Test
    public void aTakeWhoseProgressIsRefusedStaysUnsentAndGoesWithTheNextSync() throws Exception {
        ExtensiveSpeakPracticeActivity activity = open().get();
        File audio = new File(activity.getFilesDir(), "take2.aac");
        try (FileWriter w = new FileWriter(audio)) {
            w.write("aac bytes");
        }
        refuseProgress = true;
        activity.saveRecord(take(2, 64, audio.getPath()));
        activity.startSyncIfIdle();
        // Waits for two PUTs (the audio, then the refused progress) rather than for an empty
        // store, which would never come while the progress is refused.
        for (int i = 0; i < 100 && puts.size() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Realm realm = store();
        // The progress was refused, so the take is still unsent even though its audio went up.
        assertEquals(1, SpeakRecordRealm.INSTANCE.queryUnuploaded(realm).size());

        // The failure ends that sync: the next one (after the next take) sends it again.
        refuseProgress = false;
        // startSyncIfIdle is called every round because a failed sync does not retry by itself.
        // The retry sends audio and progress again, four PUTs in all.
        for (int i = 0; i < 100 && !SpeakRecordRealm.INSTANCE.queryUnuploaded(realm).isEmpty(); i++) {
            activity.startSyncIfIdle();
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(SpeakRecordRealm.INSTANCE.queryUnuploaded(realm).isEmpty());
        assertEquals(4, puts.size());
    }

    @Test
    public void aTakeWhoseAudioUploadFailsStaysUnsentAndGoesWithTheNextSync() throws Exception {
        ExtensiveSpeakPracticeActivity activity = open().get();
        File audio = new File(activity.getFilesDir(), "take2.aac");
        try (FileWriter w = new FileWriter(audio)) {
            w.write("aac bytes");
        }
        // Only the first audio upload is refused, and the flag resets itself.
        refuseNextAudio.set(true);
        activity.saveRecord(take(2, 64, audio.getPath()));
        Realm realm = store();
        // Each round asks for a sync. The first sync gets 500 on the audio and sends no progress;
        // a later sync sends both.
        for (int i = 0; i < 100 && !SpeakRecordRealm.INSTANCE.queryUnuploaded(realm).isEmpty(); i++) {
            activity.startSyncIfIdle();
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The refused audio, then the audio and the progress again.
        assertEquals(puts.toString(), 3, puts.size());
        assertTrue(puts.get(2), puts.get(2).startsWith("/crescent/user/lessons/l1/speak_training {")
                && puts.get(2).contains("\"user_audio_key\":\"soup_pub_audio/k2.aac\""));
    }

    @Test
    public void closesQuietlyWhenOpenedWithoutALesson() {
        // Only create() runs, with no lesson extra. The screen must already be finishing, and
        // destroy must still complete after that.
        ActivityController<ExtensiveSpeakPracticeActivity> controller = Robolectric.buildActivity(ExtensiveSpeakPracticeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExtensiveSpeakPracticeActivity.class)).create();
        assertTrue(controller.get().isFinishing());

        controller.destroy();
        assertTrue(controller.get().isDestroyed());
    }
}
