/*
 * A profile fetched online from the shared server is kept. After OfflineSystem is switched on, the
 * same call returns it without a new request. The @After hook turns offline mode off again, since
 * the switch is a shared singleton.
 */
package com.solvilix.speak.common.api.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.solvilix.base.android.AppContext;
import com.solvilix.base.android.AppContextHolder;
import com.solvilix.biz.common.utils.StorageUtils;
import com.solvilix.speak.learning.extensive.download.utils.OfflineSystem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The offline listen service: online, a fetched profile is kept; offline, the kept one is served
 * with no request.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineListenV3ApiServiceTest {

    @After
    public void goOnline() {
        OfflineSystem.INSTANCE.setEnabled(false);
    }

    @Test
    public void offlineServesTheProfileKeptOnline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        AppContextHolder.init(app);
        StorageUtils.init(app);
        // Queued before the service's first fetch, which goes to this server.
        MockWebServer server = ExtensiveTestServer.fresh();
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"is_vip\":true,\"vip_remain_days\":9}"));
        OfflineListenV3ApiService service = OfflineListenV3ApiService.getInstance();

        assertEquals(9, service.fetchUserProfile().toBlocking().first().getVipRemainDays());
        assertEquals("/planet/user/vip", server.takeRequest().getPath());
        // The count is taken after the online fetch, so the offline fetch must leave it unchanged.
        int requests = server.getRequestCount();
        OfflineSystem.INSTANCE.setEnabled(true);

        // The same 9 days come back while offline.
        assertEquals(9, service.fetchUserProfile().toBlocking().first().getVipRemainDays());
        assertEquals(requests, server.getRequestCount());
    }
}
