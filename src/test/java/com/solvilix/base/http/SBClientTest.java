/*
 * Drives the app's HTTP stack against a local mock server. Before each test the base URL is
 * pointed at the server and the shared client is rebuilt; calls then go through the AcademyApi
 * interface or the raw OkHttp client. The checks cover the response envelope and its status codes,
 * the headers every request gets, the CSRF cookie round trip, the mapping of errors into
 * SBRespHandler, and the tagging of tracing and event streams.
 */
package com.solvilix.base.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.solvilix.api.academy.AcademyApi;
import com.solvilix.api.academy.model.Academy;
import com.solvilix.base.http.cookiestore.PersistentCookieStore;
import com.solvilix.base.http.exception.HttpRespException;
import com.solvilix.base.http.exception.RespException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.solvilix.core.network.sse.SseDefaults;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Request;
import okhttp3.Response;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class SBClientTest {
    private final MockWebServer server = new MockWebServer();
    private AcademyApi api;

    @Before
    public void setUp() throws Exception {
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        // These values make up the User-Agent prefix asserted in the first test.
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "brand", "model", "4.8");
        // Every generated service resolves its paths against this base URL, so requests land on
        // the mock server.
        SBClient.BASE_API_URL = server.url("/").toString();
        // The app's cookie store and its shared HTTP client (which took the user agent of its first caller) are kept by
        // the process: an earlier test's cookies for this host go, and the client is built anew.
        PersistentCookieStore.getIntance(context).removeAll();
        // Both fields are private statics, so they are reset through reflection before getInstance
        // runs below.
        java.lang.reflect.Field shared = SBClient.class.getDeclaredField("sOkHttpClient");
        shared.setAccessible(true);
        shared.set(null, null);
        java.lang.reflect.Field clients = SBClient.class.getDeclaredField("sSBClientMap");
        clients.setAccessible(true);
        ((java.util.Map<?, ?>) clients.get(null)).clear();
        api = SBClient.getInstance(context).getClient().create(AcademyApi.class);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void fetchesTheEnvelopeWithAppHeadersAndSendsBackTheStoredCsrfCookie() throws Exception {
        // The first response both sets the csrftoken cookie and carries a success envelope; the
        // second has a non-zero status and no data field.
        server.enqueue(new MockResponse()
            .addHeader("Set-Cookie", "csrftoken=tok123; Path=/")
            .setBody("{\"status_code\":0,\"msg\":\"ok\",\"data\":{\"duration\":30,\"position\":12}}"));
        server.enqueue(new MockResponse().setBody("{\"status_code\":1,\"msg\":\"late\"}"));

        // The calls are made in order and each one is blocked on, so the second request is sent
        // only after the cookie from the first has been stored.
        SBResponse<Academy> first = api.fetchAcademyLearning("7").toBlocking().first();
        SBResponse<Academy> second = api.fetchAcademyLearning("8").toBlocking().first();

        assertEquals(0, first.getStatusCode());
        assertEquals(30, first.getData().durationSeconds);
        assertEquals(12, first.getData().positionSeconds);
        assertEquals(1, second.getStatusCode());
        assertNull(second.getData());
        RecordedRequest r1 = server.takeRequest();
        assertEquals("/api/v2/academy/sections/7/", r1.getPath());
        assertTrue(r1.getHeader("User-Agent").startsWith("bayAgent/1.1 Android/15 com.solvilix.speak/1.0 test/0"));
        assertEquals("2.2", r1.getHeader("X-API-VERSION"));
        // No cookie exists yet on the first request, so the CSRF header is absent. On the second
        // request the stored token is sent as the cookie and also copied into X-CSRFToken.
        assertNull(r1.getHeader("X-CSRFToken"));
        RecordedRequest r2 = server.takeRequest();
        assertEquals("csrftoken=tok123", r2.getHeader("Cookie"));
        assertEquals("tok123", r2.getHeader("X-CSRFToken"));
    }

    @Test
    public void anHttpErrorReachesTheHandlerWithTheServersMessage() {
        server.enqueue(new MockResponse().setResponseCode(404).setBody("{\"msg\":\"section gone\"}"));
        final AtomicReference<RespException> failure = new AtomicReference<>();

        // The failure is read straight after subscribe, so the test expects the handler to be
        // called before subscribe returns.
        api.fetchAcademyLearning("9").subscribe(new SBRespHandler<SBResponse<Academy>>() {
            @Override
            public void onFailure(RespException e) {
                failure.set(e);
            }
        });

        HttpRespException e = (HttpRespException) failure.get();
        assertEquals(404, e.getHttpCode());
        // The message comes from the msg field of the error body, not from the HTTP status text.
        assertEquals("section gone", e.getMessage());
    }

    @Test
    public void tracesEveryCallAndTagsEventStreamSubscriptions() throws Exception {
        server.enqueue(new MockResponse().setBody("data: hi\n\n"));
        server.enqueue(new MockResponse().setBody("{}"));
        okhttp3.OkHttpClient client = SBClient.getInstance(RuntimeEnvironment.getApplication()).getHttpClient();

        // Only the request asking for text/event-stream should come back tagged with SseDefaults.
        Response sse = client.newCall(new Request.Builder().url(server.url("/stream"))
            .header("Accept", "text/event-stream").build()).execute();
        Response plain = client.newCall(new Request.Builder().url(server.url("/plain"))
            .header("traceparent", "00-kept-01").build()).execute();

        assertNotNull(sse.request().tag(SseDefaults.class));
        assertNull(plain.request().tag(SseDefaults.class));
        // A request without a traceparent header gets a generated W3C trace context: version 00, a
        // 32-hex trace id, a 16-hex span id, and flags 00 or 01. A request that already has one is
        // sent unchanged.
        assertTrue(server.takeRequest().getHeader("traceparent").matches("00-[0-9a-f]{32}-[0-9a-f]{16}-0[01]"));
        assertEquals("00-kept-01", server.takeRequest().getHeader("traceparent"));
        sse.close();
        plain.close();
    }
}
