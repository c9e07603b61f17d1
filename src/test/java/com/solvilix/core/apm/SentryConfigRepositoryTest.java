/*
 * Checks that SentryConfigRepository requests the sample-rate config from the V3 API and maps the
 * reply's snake_case fields onto SentryConfig. The repository's Observable is read with
 * toBlocking().first(), so the request and parsing finish before the assertions run.
 */
package com.solvilix.core.apm;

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

@RunWith(RobolectricTestRunner.class)
public class SentryConfigRepositoryTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void fetchesTheSampleRatesFromTheV3Api() throws Exception {
        server.enqueue(new MockResponse().setBody(
            "{\"api_sample_rate\":0.25,\"api_oversea_sample_rate\":0.5,\"api_slow_sample_rate\":1.0}"));
        server.start();
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "brand", "model", "4.8");
        // The V3 base URL is set before the cached instance is dropped below, because the next
        // getInstance builds the repository from that URL.
        SBClient.BASE_API_V3_URL = server.url("/").toString();
        // The repository keeps the base URL of its first use; start from a fresh one.
        java.lang.reflect.Field instance = SentryConfigRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);

        SentryConfig config = SentryConfigRepository.getInstance(RuntimeEnvironment.getApplication())
            .fetchSentryConfig().toBlocking().first();

        // The config is requested at lune/sentry_config relative to the V3 base URL.
        assertEquals("/lune/sentry_config", server.takeRequest().getPath());
        assertEquals(0.25f, config.apiSampleRate, 0f);
        assertEquals(0.5f, config.apiOverseaSampleRate, 0f);
        assertEquals(1.0f, config.apiSlowSampleRate, 0f);
    }
}
