package com.solvilix.speak.common.api.service;

import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SolvilixUserAgent;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;

/**
 * One local server for every test of ExtensiveService's users: the service keeps the client of its
 * first call, so all of them must point the V3 base URL at the same server.
 */
public final class ExtensiveTestServer {
    private static MockWebServer server;

    public static synchronized MockWebServer get() throws Exception {
        if (server == null) {
            server = new MockWebServer();
            server.start();
        }
        SBClient.BASE_API_V3_URL = server.url("/").toString();
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "robolectric", "robolectric", "4.8");
        return server;
    }

    /** The server with no answers queued and no requests kept from earlier tests. */
    public static synchronized MockWebServer fresh() throws Exception {
        MockWebServer fresh = get();
        // Requests an earlier test (or an app's start) left waiting on an empty queue get a 503, so they no
        // longer hold OkHttp's per-host slots for this server.
        fresh.getDispatcher().shutdown();
        fresh.setDispatcher(new QueueDispatcher());
        while (fresh.takeRequest(0, TimeUnit.SECONDS) != null) {
            // an earlier test's request
        }
        return fresh;
    }
}
