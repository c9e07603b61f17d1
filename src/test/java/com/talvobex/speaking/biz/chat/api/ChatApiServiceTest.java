/*
 * Runs ChatApiService.translate against the shared mock server with a stub ReviewEnvironment. A
 * 412 on the translation makes the service fetch a new signature, pass it to the environment's
 * reportError as key:signature, and send the translation again; the finished text comes back with
 * its line breaks removed. A translation status of 3 ends the stream with
 * AsyncTaskTimeoutException instead.
 */
package com.talvobex.speaking.biz.chat.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvilix.speak.common.api.service.ExtensiveTestServer;
import com.talvobex.speaking.base.model.AsyncTaskTimeoutException;
import com.talvobex.speaking.biz.exam.review.ReviewEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lifecycle.ActivityHost;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class ChatApiServiceTest {

    /** The review's side of a translation: its request signature and where a renewed one goes. */
    private static class Env implements ReviewEnvironment {
        /**
         * Collects everything reportError receives; the renewal test expects the new key and
         * signature here.
         */
        final List<String> reported = new ArrayList<>();

        @Override
        public ActivityHost getActivityPage() {
            return null;
        }

        @Override
        public String getNamespace() {
            // The current signature, sent as the s query parameter of the translation request.
            return "old-sign";
        }

        @Override
        public Observable<String> requestAudioUrl(String namespace, String fileKey) {
            return Observable.empty();
        }

        @Override
        public void reportError(String msg) {
            reported.add(msg);
        }
    }

    /**
     * The JSON content type lets the client parse the body.
     */
    private static MockResponse json(int code, String body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body);
    }

    private static RecordedRequest take(MockWebServer server) throws InterruptedException {
        // A timeout turns a request that never arrives into a failing assertion instead of a hang.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        if (request == null) {
            throw new AssertionError("request missing");
        }
        return request;
    }

    @Test
    public void translationRenewsAnExpiredSignatureAndDeliversTheFinishedText() throws Exception {
        // fresh() gives the shared server with its queue reset, so the responses are served in
        // enqueue order: 412, signature, result.
        MockWebServer server = ExtensiveTestServer.fresh();
        server.enqueue(json(412, "{}"));
        server.enqueue(json(200, "{\"key\":\"k2\",\"signature\":\"sig2\",\"expire_at\":\"2030\"}"));
        // Status 2 is a finished result; the escaped \n becomes a newline in the content, which
        // getContentNoWrapped removes.
        server.enqueue(json(200, "{\"content\":\"你好\\n世界\",\"status\":2}"));
        Env env = new Env();

        ChatApi.TranslateResp resp = ChatApiService.Companion.getOrCreate(RuntimeEnvironment.getApplication())
                .translate(env, new ChatApi.TranslateBody(7L, "hello world", "zh", "scene"))
                .toBlocking().single();

        // "你好\n世界" without its newline gives "你好世界".
        assertEquals("你好世界", resp.getContentNoWrapped());
        RecordedRequest first = take(server);
        assertEquals("POST", first.getMethod());
        assertTrue(first.getPath(), first.getPath().startsWith("/pulsar/translations?s=old-sign"));
        // The chat id 7 from TranslateBody is sent as chat_uuid.
        assertTrue(first.getBody().readUtf8().contains("\"chat_uuid\":7"));
        assertEquals("/pulsar/signatures", take(server).getPath());
        // The third request is the repeated translation; it only has to arrive.
        take(server);
        assertEquals(1, env.reported.size());
        assertEquals("k2:sig2", env.reported.get(0));
    }

    @Test
    public void aRefusedTextEndsTheTranslationWithAnError() throws Exception {
        MockWebServer server = ExtensiveTestServer.fresh();
        // Status 3 with empty content marks the text as refused.
        server.enqueue(json(200, "{\"content\":\"\",\"status\":3}"));

        Throwable error = ChatApiService.Companion.getOrCreate(RuntimeEnvironment.getApplication())
                .translate(new Env(), new ChatApi.TranslateBody(7L, "bad words", "zh", "scene"))
                .materialize().toBlocking().single().getThrowable();

        assertTrue(String.valueOf(error), error instanceof AsyncTaskTimeoutException);
        // Drains the one translation request, so nothing is left on the shared server for the next
        // test.
        take(server);
    }
}
