/*
 * Checks that ApmDefaultInitializer applies the sample rates cached in preferences at boot,
 * choosing the domestic rate by the default time zone. NetworkMonitor.settings and the JVM default
 * time zone are shared by the whole process. The test therefore records them first and restores
 * them in finally, so later tests start from the same values.
 */
package com.solvilix.core.apm;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

import monitor.NetworkMonitor;
import prefs.PrefStore;

@RunWith(RobolectricTestRunner.class)
public class ApmDefaultInitializerTest {

    @Test
    public void bootAppliesTheCachedSampleRatesOfTheDomesticChannel() {
        Application app = RuntimeEnvironment.getApplication();
        TimeZone zone = TimeZone.getDefault();
        Float rate = NetworkMonitor.settings.getSampleRate();
        Float slow = NetworkMonitor.settings.getSlowSampleRate();
        String tz = NetworkMonitor.settings.getTimeZone();
        // The cached JSON holds distinct domestic, oversea and slow rates, so the assertions show
        // which one was taken.
        PrefStore.putString(app, "sentry_config",
                "{\"apiSampleRate\":0.5,\"apiOverseaSampleRate\":0.25,\"apiSlowSampleRate\":1.0}");
        try {
            // In this zone the initializer takes apiSampleRate, 0.5, rather than the oversea 0.25.
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
            new ApmDefaultInitializer().init(app);
            assertEquals(0.5f, NetworkMonitor.settings.getSampleRate(), 0f);
            assertEquals(1.0f, NetworkMonitor.settings.getSlowSampleRate(), 0f);
        } finally {
            TimeZone.setDefault(zone);
            NetworkMonitor.settings.setSampleRate(rate);
            NetworkMonitor.settings.setSlowSampleRate(slow);
            // The time-zone setting is restored together with the two rates.
            NetworkMonitor.settings.setTimeZone(tz);
        }
    }
}
