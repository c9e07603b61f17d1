/*
 * Shares one MockWebServer across the role-play tests and answers each request from a map keyed by
 * "METHOD path". get() starts the server once and points SBClient.BASE_API_URL at it on every
 * call. It also sets the user agent and clears all answers, so tests must call it before answer or
 * answerRaw. answer wraps data in the API's success envelope, while answerRaw stores a response as
 * given. Unknown keys get a 404.
 */
package com.solvilix.biz.role.play;

import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SolvilixUserAgent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * One local server for the role play tests (api.RolePlayApi keeps the client of its first call):
 * it answers each path (less its query) with the data set for it, or 404.
 */
public final class RolePlayTestServer {
    private static MockWebServer server;
    /**
     * Concurrent because the dispatcher reads it on server threads while the test thread writes
     * it.
     */
    private static final Map<String, MockResponse> answers = new ConcurrentHashMap<>();

    public static synchronized MockWebServer get() throws Exception {
        if (server == null) {
            server = new MockWebServer();
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    String path = request.getPath();
                    int query = path.indexOf('?');
                    // The query is dropped from the key, so "GET /api/v2/speak/lessons/l1/?x=1"
                    // matches the answer for "GET /api/v2/speak/lessons/l1/".
                    MockResponse answer = answers.get(request.getMethod() + " " + (query < 0 ? path : path.substring(0, query)));
                    return answer != null ? answer : new MockResponse().setResponseCode(404);
                }
            });
            server.start();
        }
        // Reset on every call, not only at start, so the base URL always points at this server.
        SBClient.BASE_API_URL = server.url("/").toString();
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "robolectric", "robolectric", "4.8");
        answers.clear();
        return server;
    }

    /** Answers GET (or the given method) on the path with {"status_code":0,"data":data}. */
    public static void answer(String methodAndPath, String data) {
        // Without a space the path is taken as a GET, so "/a/" is stored as "GET /a/", while "POST
        // /a/" is kept as given.
        answers.put(methodAndPath.contains(" ") ? methodAndPath : "GET " + methodAndPath,
                new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"status_code\":0,\"msg\":\"\",\"data\":" + data + "}"));
    }

    public static void answerRaw(String methodAndPath, MockResponse response) {
        answers.put(methodAndPath, response);
    }
}
