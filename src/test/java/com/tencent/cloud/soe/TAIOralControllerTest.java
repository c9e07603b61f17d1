/*
 * Runs an oral evaluation against a MockWebServer that upgrades the connection to a WebSocket,
 * then checks both the handshake request and the frames sent over it. The controller reads the
 * data source, sends each slice as a binary frame and sends an end message once the source runs
 * dry. It finishes when the server answers with a final result. The test blocks on a latch
 * released by the finish and stop-record callbacks, then compares what the server received with
 * what the listeners reported.
 */
package com.tencent.cloud.soe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.cloud.soe.audio.data.TAIPcmDataSource;
import com.tencent.cloud.soe.entity.ClientException;
import com.tencent.cloud.soe.entity.OralEvaluationRequest;
import com.tencent.cloud.soe.entity.ServerException;
import com.tencent.cloud.soe.entity.TAIConfig;
import com.tencent.cloud.soe.listener.OralEvaluationStateListener;
import com.tencent.cloud.soe.listener.TAIListener;
import com.tencent.cloud.soe.task.net.WebsocketParamUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

@RunWith(RobolectricTestRunner.class)
public class TAIOralControllerTest {

    /**
     * A fresh server per test instance, shut down after each test.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Two 40 ms slices of 16 kHz audio, then the source runs dry. */
    private static class TwoSlices implements TAIPcmDataSource {
        /**
         * Counts read calls: the first two report a full buffer, and the third and later return
         * -1, which ends the stream.
         */
        int reads;

        @Override public boolean isCallbackAudioData() { return false; }
        /**
         * Returning length without filling the buffer sends whatever the buffer holds; only the
         * number of frames and their size are checked.
         */
        @Override public int read(short[] buffer, int length) { return ++reads <= 2 ? length : -1; }
        @Override public void start() { }
        @Override public void stop() { }
    }

    @Test
    public void recordingIsStreamedAndTheFinalAnswerEndsTheEvaluation() throws Exception {
        final List<String> frames = new CopyOnWriteArrayList<>();
        // The server logs binary frames by size and text frames as they are, and answers any text
        // frame with a final result, so the end message is what triggers the finish.
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override public void onMessage(WebSocket ws, ByteString bytes) { frames.add("audio " + bytes.size()); }
            @Override public void onMessage(WebSocket ws, String text) {
                frames.add(text);
                ws.send("{\"code\":0,\"message\":\"success\",\"final\":\"1\",\"result\":{\"SuggestedScore\":88}}");
            }
        }));
        server.start();
        // SERVER_URL is a static field, so this redirect stays in effect for anything else run
        // later in the same JVM.
        WebsocketParamUtils.SERVER_URL = server.url("/soe/api/").toString();

        // Two count-downs, one from onFinish and one from onStopRecord, so the wait covers both
        // callbacks in whichever order they arrive.
        final CountDownLatch finished = new CountDownLatch(2);
        // A one-element array lets the anonymous listener store the result it receives.
        final String[] result = new String[1];
        final List<String> states = new CopyOnWriteArrayList<>();
        TAIConfig config = new TAIConfig.Builder().appID(1300000000).secretID("sid").secretKey("skey")
                .dataSource(new TwoSlices()).apiParams(Collections.singletonMap("ref_text", "hello world")).build();
        new TAIOralController(config).startOralEvaluation(new TAIListener() {
            @Override public void onMessage(String message) { }
            @Override public void onFinish(String r) { result[0] = r; finished.countDown(); }
            @Override public void onError(OralEvaluationRequest q, ClientException c, ServerException s, String r) { }
            @Override public void onVad() { }
            @Override public void onVolumeDb(float db) { }
        }, new OralEvaluationStateListener() {
            @Override public void onStartRecord(OralEvaluationRequest q) { states.add("start"); }
            @Override public void onStopRecord(OralEvaluationRequest q) { states.add("stop"); finished.countDown(); }
            @Override public void onAudioData(short[] data, int size) { }
        });

        assertTrue(finished.await(10, TimeUnit.SECONDS));
        RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
        // The handshake path ends with the app id as its last segment, followed by the query.
        assertTrue(request.getPath(), request.getPath().startsWith("/soe/api/1300000000?"));
        // The api params are URL-encoded into the query, with the space becoming +, and a
        // signature parameter follows them.
        assertTrue(request.getPath().contains("ref_text=hello+world") && request.getPath().contains("&signature="));
        // Each slice is 1280 bytes, that is 640 16-bit samples, which matches 40 ms at 16 kHz. Two
        // slices come first and the end message last, in that order.
        assertEquals("[audio 1280, audio 1280, {\"type\": \"end\"}]", frames.toString());
        assertTrue(result[0].contains("\"SuggestedScore\":88"));
        // Recording started and stopped exactly once each, in that order.
        assertEquals("[start, stop]", states.toString());
    }
}
