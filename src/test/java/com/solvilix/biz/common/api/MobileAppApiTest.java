/*
 * Builds MobileAppApi on an SBClient pointed at a local MockWebServer and queues one envelope
 * reply whose data is an empty object. It checks that the feature call returns non-null data and
 * went to the features path. The server is shut down in finally whatever the outcome.
 */
package com.solvilix.biz.common.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SolvilixUserAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class MobileAppApiTest {

    @Test
    public void latestFeatureIsFetchedFromTheConfiguredServer() throws Exception {
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "robolectric", "robolectric", "4.8");
        MockWebServer server = new MockWebServer();
        server.start();
        try {
            server.enqueue(new MockResponse().setHeader("Content-Type", "application/json")
                    .setBody("{\"status_code\":0,\"msg\":\"\",\"data\":{}}"));
            MobileAppApi api = SBClient.getInstance(RuntimeEnvironment.getApplication(), server.url("/").toString())
                    .getClient().create(MobileAppApi.class);

            assertNotNull(api.fetchLatestFeature().toBlocking().single().getData());
            // Only one request was sent, so takeRequest returns it without waiting.
            assertEquals("/api/v2/mapp/features/latest/", server.takeRequest().getPath());
        } finally {
            server.shutdown();
        }
    }
}
