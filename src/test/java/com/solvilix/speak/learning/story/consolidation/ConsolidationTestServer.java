/*
 * Serves canned JSON answers for the consolidation tests. It takes a server from NewsTestServer
 * and replaces its dispatcher with one that wraps each stored value in the app's
 * status_code/msg/data envelope. The value is looked up in the caller's map on every request, so
 * entries a test adds or changes after start are served.
 */
package com.solvilix.speak.learning.story.consolidation;

import com.solvilix.speak.learning.intensive.news.NewsTestServer;

import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * NewsTestServer's server, answering by the exact path (the lesson's path is a prefix of its
 * exercise sentences' path); any path under /audio/ answers with the data given for "/audio/".
 * A value starting with "status:N:" answers with that status code and no data.
 */
public final class ConsolidationTestServer {

    private ConsolidationTestServer() {
    }

    public static MockWebServer start(final Map<String, String> dataByPath) throws Exception {
        MockWebServer server = NewsTestServer.start(dataByPath);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // The query is cut off first, so "/api/v2/speak/lessons/L1/?page=2" is looked up
                // as "/api/v2/speak/lessons/L1/".
                int query = path.indexOf('?');
                if (query >= 0) {
                    path = path.substring(0, query);
                }
                String data = dataByPath.get(path);
                if (data == null && path.startsWith("/audio/")) {
                    data = dataByPath.get("/audio/");
                }
                if (data == null) {
                    return new MockResponse().setResponseCode(404);
                }
                // For "status:1", split gives ["status", "1"], so the body carries status_code 1
                // and null data.
                String body = data.startsWith("status:")
                        ? "{\"status_code\":" + data.split(":")[1] + ",\"msg\":\"refused\",\"data\":null}"
                        : "{\"status_code\":0,\"msg\":\"\",\"data\":" + data + "}";
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
            }
        });
        return server;
    }
}
