/*
 * Points the account and user APIs at a local MockWebServer for tests. The constructor initializes
 * the app context and user agent, redirects SBClient.BASE_API_URL, and clears the cached API
 * singletons. stop undoes all of this. answer and refuse queue replies in the server's status_code
 * envelope. awaitMain polls the main looper until a condition holds.
 */
package com.solvilix.biz.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.solvilix.api.account.AccountApiService;
import com.solvilix.base.android.AppContext;
import com.solvilix.base.android.AppContextHolder;
import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.biz.common.api.user.UserApi;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * A local server the account APIs are pointed at; the APIs keep the client of their first call, so
 * they are dropped on each start and stop.
 */
public final class AccountTestServer {

    /**
     * A field initializer runs before the constructor body, so this captures the original URL
     * before the constructor overwrites it, and stop puts it back.
     */
    private final String apiUrl = SBClient.BASE_API_URL;
    private final MockWebServer server = new MockWebServer();

    public AccountTestServer(Application app) throws Exception {
        AppContext.init(app);
        AppContextHolder.init(app);
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "robolectric", "robolectric", "4.8");
        server.start();
        SBClient.BASE_API_URL = server.url("/").toString();
        dropClients();
    }

    public void stop() throws Exception {
        SBClient.BASE_API_URL = apiUrl;
        dropClients();
        server.shutdown();
    }

    public MockWebServer server() {
        return server;
    }

    /**
     * Uses reflection to set the static "instance" field of both API classes to null. Their next
     * use then builds a client for the current BASE_API_URL.
     */
    private static void dropClients() throws Exception {
        for (Class<?> c : new Class<?>[]{AccountApiService.class, UserApi.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /**
     * Queues a success reply. For example, answer("{}") queues {"status_code":0,"data":{}}.
     */
    public void answer(String data) {
        server.enqueue(new MockResponse().setBody("{\"status_code\":0,\"data\":" + data + "}"));
    }

    /**
     * Queues a refusal with status_code 1. msg is placed between quotes as is, so it must be valid
     * inside a JSON string.
     */
    public void refuse(String msg) {
        server.enqueue(new MockResponse().setBody("{\"status_code\":1,\"msg\":\"" + msg + "\"}"));
    }

    /**
     * Checks the condition up to 100 times, 50 ms apart, idling the main looper between checks. It
     * returns quietly even if the condition never held, so callers assert afterwards.
     */
    public static void awaitMain(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
