/*
 * Keeps one static MockWebServer, started on first use, and on every get points
 * SBClient.BASE_API_V3_URL at it and initialises the user agent. fresh() also swaps in a new queue
 * dispatcher, answers and drains whatever earlier tests left, and clears api.SpeakApi's cached
 * instance so it is rebuilt on the current base URL.
 */
package com.solvilix.speak.common.api.service;

import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SolvilixUserAgent;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;

/**
 * One local server for every test of ExtensiveService's users: the service keeps the client of its
 * first call, so all of them must point the V3 base URL at the same server.
 */
public final class ExtensiveTestServer {
    /**
     * Created lazily and shared by every caller in the JVM; this class never shuts it down.
     */
    private static MockWebServer server;

    public static synchronized MockWebServer get() throws Exception {
        if (server == null) {
            server = new MockWebServer();
            server.start();
        }
        // Set on every call, because a test's tearDown may have restored a different URL in the
        // meantime.
        SBClient.BASE_API_V3_URL = server.url("/").toString();
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "robolectric", "robolectric", "4.8");
        return server;
    }

    /** The server with no answers queued and no requests kept from earlier tests. */
    public static synchronized MockWebServer fresh() throws Exception {
        MockWebServer fresh = get();
        // The new QueueDispatcher goes in before the old one is shut down, so requests arriving
        // from now on meet the empty queue.
        Dispatcher old = fresh.getDispatcher();
        fresh.setDispatcher(new QueueDispatcher());
        // Requests an earlier test left waiting on an empty queue hold the client's connections to
        // this host, and later requests wait behind them: answer them now (503).
        old.shutdown();
        // With a zero timeout, takeRequest returns null at once when nothing is recorded, so the
        // loop stops when the backlog is empty.
        while (fresh.takeRequest(0, TimeUnit.SECONDS) != null) {
            // an earlier test's request
        }
        // api.SpeakApi keeps the client of its first call, which may be another test's server: the next call
        // makes it on the base URL then set.
        Field speakApi = api.SpeakApi.class.getDeclaredField("instance");
        speakApi.setAccessible(true);
        // The field is static, so it is set with a null receiver.
        speakApi.set(null, null);
        return fresh;
    }
}
