package com.solvilix.core.appupdate.api;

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
public class AppUpdateClientTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void fetchesTheHotfixReleaseAndDownloadsItsApk() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"app_name\":\"Speak\",\"new_version\":\"6.0.0\","
            + "\"release_note\":\"fixes\",\"packages\":\"[]\"}"));
        server.enqueue(new MockResponse().setBody("APK"));
        server.start();
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "brand", "model", "4.8");
        SBClient.BASE_API_V3_URL = server.url("/").toString();
        AppUpdateClient client = AppUpdateClient.getInstance(RuntimeEnvironment.getApplication());

        AppUpdateApi.AppHotfixRelease release = client.fetchAppHotfixRelease().toBlocking().first();
        // The streamed body is read while the subscriber holds it, as the downloader does.
        String apk = client.downloadApk(server.url("/pkg/speak.apk").toString()).map(body -> {
            try {
                return body.string();
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        }).toBlocking().first();

        assertEquals("/lune/app_hotfix_release", server.takeRequest().getPath());
        assertEquals("6.0.0", release.getNewVersion());
        assertEquals("fixes", release.getReleaseNote());
        assertEquals("/pkg/speak.apk", server.takeRequest().getPath());
        assertEquals("APK", apk);
    }
}
