/*
 * Checks the hot-patch lookup against a MockWebServer. One canned JSON patch is queued and the API
 * base URL is pointed at the server. The test then asserts both the blocking first() result and
 * the recorded request path.
 */
package com.solvilix.biz.hotfix;

import static org.junit.Assert.assertEquals;

import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SolvilixUserAgent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class TinkerPatchApiServiceTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void patchCheckAsksForAppVersionAndFlavorAndReadsThePatch() throws Exception {
        server.enqueue(new MockResponse().setBody(
            "{\"id\":\"p7\",\"app\":\"speak\",\"version\":\"1.0\",\"url\":\"/patch.apk\",\"flavor\":\"main\"}"));
        server.start();
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "brand", "model", "4.8");
        // BASE_API_V3_URL is a static field, so the service obtained afterwards sends its request
        // to the mock server's root.
        SBClient.BASE_API_V3_URL = server.url("/").toString();

        TinkerPatchApi.TinkerPatch patch = TinkerPatchApiService.getInstance(RuntimeEnvironment.getApplication())
            .getPatch("speak", "1.0", "main").toBlocking().first();

        assertEquals("p7", patch.id);
        assertEquals("/patch.apk", patch.url);
        RecordedRequest request = server.takeRequest();
        // The three arguments to getPatch become the app, version and flavor query parameters, in
        // that order, under /lune/tinker/check.
        assertEquals("/lune/tinker/check?app=speak&version=1.0&flavor=main", request.getPath());
    }
}
