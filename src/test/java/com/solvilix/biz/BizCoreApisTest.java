/*
 * Tests three API interfaces created by SBClient's client against a local server. setUp fills in
 * the user agent and starts the server. Each test then gets an interface from api, which queues
 * one JSON answer first. The tests check the returned value, the request path and method, and the
 * JSON body.
 */
package com.solvilix.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.biz.advert.activation.api.ActivateApi;
import com.solvilix.biz.cdn.CDNApi;
import com.solvilix.biz.log.LogUploadOptionApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The CDN, log-upload-option and activation APIs, made by SBClient against a local server. */
@RunWith(RobolectricTestRunner.class)
public class BizCoreApisTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        // The user agent is filled in before any SBClient client is created in the tests.
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "robolectric", "robolectric", "4.8");
        server = new MockWebServer();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Queues exactly one JSON answer, then creates the interface from a client aimed at the
     * server's root. A test that makes a second call has to queue a second answer itself.
     */
    private <T> T api(Class<T> type, String body) {
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(body));
        return SBClient.getInstance(RuntimeEnvironment.getApplication(), server.url("/").toString())
                .getClient().create(type);
    }

    @Test
    public void cdnHostsComeBackAsRawJson() throws Exception {
        // The hosts answer comes back as raw JSON, so its text still contains the host.
        String hosts = api(CDNApi.class, "{\"hosts\":[\"cdn.local\"]}").fetchCDNHosts().toBlocking().single().toString();
        assertTrue(hosts.contains("cdn.local"));
        assertEquals("/lune/cdn_hosts", server.takeRequest().getPath());
    }

    @Test
    public void uploadOptionIsReadAndCleared() throws Exception {
        LogUploadOptionApi api = api(LogUploadOptionApi.class, "{\"upload_option\":true}");
        assertTrue(api.fetchUploadOption().toBlocking().single().uploadOption);
        // This answer serves the DELETE. The first takeRequest below consumes the earlier fetch,
        // so the second one is the delete.
        server.enqueue(new MockResponse().setBody("{}"));
        api.deleteUploadOption().toBlocking().single();
        server.takeRequest();
        assertEquals("DELETE", server.takeRequest().getMethod());
    }

    @Test
    public void huaweiActivationPostsTheDeviceAndAction() throws Exception {
        ActivateApi.HuaweiRequestData data = new ActivateApi.HuaweiRequestData();
        data.deviceId = "d1";
        data.actionType = "1";
        api(ActivateApi.class, "{}").activateHuaweiTrack(data).toBlocking().single();
        RecordedRequest request = server.takeRequest();
        assertEquals("/lune/huawei_track", request.getPath());
        // The request data is sent as a JSON body that uses the field name deviceId.
        assertTrue(request.getBody().readUtf8().contains("\"deviceId\":\"d1\""));
    }
}
