/*
 * Builds SpeakApi on SBClient pointed at a local server and checks two calls in order.
 * fetchLessonLearningStatusList must decode the envelope's data list into SentenceResult with
 * nested scores. updateLessonLearningStatus must PUT a LessonResult whose JSON keeps the score
 * field but leaves out transientLessonId. Each call consumes one queued answer, so every enqueue
 * comes right before its call.
 */
package com.solvilix.speak.common.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SBResponse;
import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.speak.common.model.LessonResult;
import com.solvilix.speak.common.model.SentenceResult;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The speak lesson endpoints: a lesson's learning status comes back as sentence results, and a
 * lesson result uploads only its used time and scores.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeakApiTest {

    @Test
    public void learningStatusReadsSentenceResultsAndTheUploadKeepsLocalFieldsOut() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "robolectric", "robolectric", "4.8");
        SpeakApi api = SBClient.getInstance(RuntimeEnvironment.getApplication(), server.url("/").toString())
                .getClient().create(SpeakApi.class);
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(
                "{\"status_code\":0,\"msg\":\"\",\"data\":[{\"sentence_id\":\"s1\",\"review_status\":9,"
                        + "\"scores\":{\"train\":80,\"retell\":60}}]}"));
        // toBlocking().first() waits for the single emission, and getData unwraps the
        // status_code/msg/data envelope.
        List<SentenceResult> results = api.fetchLessonLearningStatusList("l1").toBlocking().first().getData();
        // The lesson id "l1" is placed in the v2 path.
        assertEquals("/api/v2/speak/lessons/l1/learning/", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        assertEquals(80, results.get(0).scores.train);

        LessonResult result = new LessonResult();
        result.transientLessonId = "l1";
        // One item for sentence s1; the body check below only needs its score to appear.
        result.addItem("s1", 9, 80, 60, 3000, 1, 0);
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"status_code\":0,\"msg\":\"\",\"data\":{}}"));
        SBResponse<?> answer = api.updateLessonLearningStatus("l1", result).toBlocking().first();
        RecordedRequest upload = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("PUT", upload.getMethod());
        // Reads the recorded request body as the JSON that was sent.
        String body = upload.getBody().readUtf8();
        assertTrue(body.contains("\"score\""));
        // The snake_case name of the local field must be absent, so transientLessonId never
        // reaches the server.
        assertFalse(body.contains("transient_lesson_id"));
        assertEquals(0, answer.getStatusCode());
        server.shutdown();
    }
}
