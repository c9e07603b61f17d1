/*
 * Tests ListenService from getInstance on the shared ExtensiveTestServer, queuing answers with
 * explicit status codes. Snake_case JSON must decode into UserBundle and TopicInfoRes, including
 * nested training and quiz items. A missing pop-up (404) must give null, a 500 there must surface
 * as HttpException, and a 500 on the user record must give null.
 */
package com.solvilix.speak.common.api.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.solvilix.base.android.AppContext;
import com.solvilix.base.android.AppContextHolder;
import com.solvilix.speak.common.model.TopicInfoRes;
import com.solvilix.speak.common.model.UserBundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.adapter.rxjava.HttpException;

/**
 * ListenService through the V3 client against the shared local server: the snake_case models decode, a
 * missing pop-up is a null item while other errors stay errors.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenServiceTest {

    private MockWebServer server;

    /**
     * The context holders are initialised first. fresh() runs before getInstance, so if this is
     * the service's first call, its client is made on this server's URL.
     */
    private ListenService service() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        AppContextHolder.init(app);
        server = ExtensiveTestServer.fresh();
        return ListenService.getInstance(app);
    }

    private void enqueue(int code, String body) {
        // The caller picks the status code; the JSON Content-Type lets the body be decoded.
        server.enqueue(new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body));
    }

    @Test
    public void bundleAndTopicDecodeFromSnakeCase() throws Exception {
        ListenService service = service();
        enqueue(200, "{\"id\":\"b1\",\"title\":\"Grammar\",\"topic_count\":12,\"unlocked_count\":3,"
                + "\"in_plan\":true,\"available\":true,\"landing_page_images\":[\"a.png\",\"b.png\"]}");
        UserBundle bundle = service.fetchUserBundle("b1").toBlocking().first();
        // The request line checks the method, path and protocol at once.
        assertEquals("GET /crescent/user/bundles/b1 HTTP/1.1", server.takeRequest().getRequestLine());
        assertEquals(12, bundle.topicCount);
        assertEquals(3, bundle.unlockedCount);
        assertTrue(bundle.inPlan);
        assertEquals("b.png", bundle.landingPageImages.get(1));

        enqueue(200, "{\"id\":\"t1\",\"bundle_id\":\"b1\",\"key_sentence_en\":\"Hi\",\"comment_ugc_permission\":1,"
                + "\"training\":[{\"sentence_en\":\"One\",\"original_audio_key\":\"k1\"}],"
                + "\"quizzes\":[{\"quiz_type\":1,\"choices\":[{\"choice_text\":\"A\",\"is_correct\":1}]}]}");
        TopicInfoRes topic = service.fetchTopic("t1").toBlocking().first();
        // Only the end of the path is checked, so the prefix is left open.
        assertTrue(server.takeRequest().getPath().endsWith("listen/topics/t1"));
        assertEquals("Hi", topic.keySentenceEn);
        assertEquals(1, topic.commentUgcPermission);
        assertEquals("k1", topic.training.get(0).originalAudioKey);
        // is_correct decodes as the number 1, not a boolean.
        assertEquals(1, topic.quizzes.get(0).choices.get(0).isCorrect);
    }

    @Test
    public void missingPopAdIsNullButServerErrorStaysAnError() throws Exception {
        ListenService service = service();
        enqueue(404, "{}");
        // The 404 is emitted as a null item.
        assertNull(service.fetchListenPopAd(2, "l1").toBlocking().first());
        // The query carries position, then lesson_id, in that order.
        assertEquals("/meteor/popup?position=2&lesson_id=l1", server.takeRequest().getPath());

        enqueue(500, "{}");
        try {
            // A null lesson id; only the error is checked for this request.
            service.fetchListenPopAd(2, null).toBlocking().first();
            fail();
        } catch (HttpException e) {
            // The HTTP status is kept on the exception.
            assertEquals(500, e.code());
        }
        server.takeRequest();
    }

    @Test
    public void failedRecordFetchIsNull() throws Exception {
        ListenService service = service();
        enqueue(500, "{}");
        // Unlike the pop-up call, a 500 here is also turned into null.
        assertNull(service.fetchUserRecord("s1").toBlocking().first());
        assertTrue(server.takeRequest().getPath().endsWith("listen/user/record?training_id=s1"));
    }
}
