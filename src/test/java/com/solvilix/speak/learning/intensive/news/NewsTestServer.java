/*
 * Test helpers shared by the news screen tests. start() builds a MockWebServer whose dispatcher
 * answers by path prefix, then replaces ListenApiService's static instance through reflection so
 * every later API call goes to that server. Tests call it once, before building an activity, and
 * shut the server down afterwards. click() and waitFor() drive the main looper so that the
 * responses and click handlers delivered there run.
 */
package com.solvilix.speak.learning.intensive.news;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.speak.common.api.ListenApi;
import com.solvilix.speak.common.api.service.ListenApiService;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A local server for the news screens: ListenApiService's shared instance is pointed at it, and
 * each path answers with the data given (in the server's envelope) or 404.
 */
public final class NewsTestServer {

    public static MockWebServer start(final Map<String, String> dataByPath) throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The first key that prefixes the request path wins; with overlapping keys the
                // winner depends on the map's iteration order.
                for (Map.Entry<String, String> entry : dataByPath.entrySet()) {
                    if (request.getPath().startsWith(entry.getKey())) {
                        // Each value is wrapped as the data field of the response envelope, so
                        // callers pass only the data part.
                        return new MockResponse().setHeader("Content-Type", "application/json")
                                .setBody("{\"status_code\":0,\"msg\":\"\",\"data\":" + entry.getValue() + "}");
                    }
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // The user agent is set before SBClient builds the client below.
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "robolectric", "robolectric", "4.8");
        Field instance = ListenApiService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Each start() replaces the instance again, so every test gets a service on its own
        // server.
        instance.set(null, new ListenApiService(SBClient.getInstance(RuntimeEnvironment.getApplication(),
                server.url("/").toString()).getClient().create(ListenApi.class)));
        return server;
    }

    /**
     * Taps a view whose click goes through ButterKnife's debounce. Its "enabled" flag is static and
     * is re-armed by a main-looper message, which Robolectric drops between tests: it is re-armed
     * first, and the looper run after the tap.
     */
    public static void click(android.view.View view) throws Exception {
        Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            // Polls up to 100 times, 50 ms apart, about 5 seconds in all; on timeout it returns
            // without failing and leaves the caller's assertions to report it.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
