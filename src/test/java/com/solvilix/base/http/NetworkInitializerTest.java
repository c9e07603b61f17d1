/*
 * Runs NetworkInitializer once on the test application and checks what it leaves behind. The
 * user-agent string must carry the given package name, and SBClient must hold the config that
 * shared clients are built from.
 */
package com.solvilix.base.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solvilix.base.http.eventlistener.CompositeEventListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class NetworkInitializerTest {

    @After
    public void tearDown() {
        // SBClient keeps its network config statically, so it is cleared after each test;
        // otherwise later tests would see this one's settings.
        SBClient.setNetworkConfig(null);
    }

    @Test
    public void initSetsTheUserAgentAndTheConfigTheSharedClientIsBuiltWith() {
        Application app = RuntimeEnvironment.getApplication();

        new NetworkInitializer(NetworkInitializer.Companion.createDefaultNetworkConfig().setIPv4First(),
            "com.solvilix.listen").init(app);

        assertTrue(SolvilixUserAgent.get().contains(" com.solvilix.listen/"));
        SBClient.NetworkConfig config = SBClient.getNetworkConfig();
        assertTrue(config.getIPv4First());
        assertTrue(config.getEnableHttp2());
        assertEquals(10000, config.getReadTimeoutMs());
        // A throwaway call, never executed, gives the event-listener factory something to build a
        // listener for.
        okhttp3.Call call = new OkHttpClient().newCall(new Request.Builder().url("http://localhost/").build());
        assertTrue(config.getEventListenerFactory().create(call) instanceof CompositeEventListener);
    }
}
