/*
 * Checks that TrackApi turns a tracking link into the address that link redirects to. A mock
 * server answers the first request with a redirect and the second with a plain page.
 */
package com.solvilix.api.track;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class TrackApiTest {

    @Test
    public void mobileUrlIsWhereTheTrackLinkRedirects() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setResponseCode(302).setHeader("Location", "/page/9"));
            server.enqueue(new MockResponse().setBody("ok"));

            String url = TrackApi.getInstance(RuntimeEnvironment.getApplication())
                    .fetchMobileUrl(server.url("/track/abc").toString()).toBlocking().single();

            // The Location header is relative, so the expected URL is resolved against the mock
            // server's own host and port.
            assertEquals(server.url("/page/9").toString(), url);
        }
    }
}
