/*
 * Checks that SentryConfigManager fetches the sample rates from the V3 API, caches the server's
 * config in preferences and applies the rate that matches the device's zone to
 * NetworkMonitor.settings. setUp clears both singletons so they are rebuilt against the mock
 * server's URL. It also nulls the slow rate, which the test polls to learn that the asynchronous
 * refresh has been applied.
 */
package com.solvilix.core.apm;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.gson.Gson;
import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SolvilixUserAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.TimeZone;

import monitor.NetworkMonitor;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import prefs.PrefStore;

@RunWith(RobolectricTestRunner.class)
public class SentryConfigManagerTest {
    private final MockWebServer server = new MockWebServer();
    private TimeZone zone;

    @Before
    public void setUp() throws Exception {
        zone = TimeZone.getDefault();
        // Singletons keep the base URL of the first use; start this test from fresh ones.
        for (Class<?> c : new Class<?>[]{SentryConfigRepository.class, SentryConfigManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // null here means "not applied yet"; the polling loop in the test waits for it to be set.
        NetworkMonitor.settings.setSlowSampleRate(null);
    }

    @After
    public void tearDown() throws Exception {
        TimeZone.setDefault(zone);
        server.shutdown();
    }

    @Test
    public void refreshCachesTheServerRatesAndAppliesTheOverseaRate() throws Exception {
        // The three rates differ, so the one that gets applied can be told apart.
        server.enqueue(new MockResponse().setBody(
            "{\"api_sample_rate\":0.25,\"api_oversea_sample_rate\":0.5,\"api_slow_sample_rate\":1.0}"));
        server.start();
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "brand", "model", "4.8");
        SBClient.BASE_API_V3_URL = server.url("/").toString();
        // Unlike the Asia/Shanghai case in the initializer test, this zone makes the manager apply
        // the oversea rate, 0.5, instead of 0.25.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        Context context = RuntimeEnvironment.getApplication();

        SentryConfigManager.getInstance().refreshFromServer(context);

        assertEquals("/lune/sentry_config", server.takeRequest().getPath());
        // The refresh finishes off the calling thread. This waits up to about five seconds (100
        // rounds of 50 ms) for the slow rate to be set.
        for (int i = 0; i < 100 && NetworkMonitor.settings.getSlowSampleRate() == null; i++) {
            Thread.sleep(50);
        }
        assertEquals(0.5f, NetworkMonitor.settings.getSampleRate(), 0f);
        assertEquals(1.0f, NetworkMonitor.settings.getSlowSampleRate(), 0f);
        // The current zone ID is stored alongside the rates.
        assertEquals("Europe/Berlin", NetworkMonitor.settings.getTimeZone());
        // The cache holds the server's whole config, domestic rate included, in Gson's field-name
        // form. That is the same camelCase JSON the boot-time initializer test writes under this
        // key.
        SentryConfig cached = new Gson().fromJson(
            PrefStore.getString(context, "sentry_config", null), SentryConfig.class);
        assertEquals(0.25f, cached.apiSampleRate, 0f);
    }
}
