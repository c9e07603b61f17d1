/*
 * Fetches a hotfix release and downloads an APK through the singleton update client, against the
 * app's shared mock server. Two responses are queued in request order. The recorded requests are
 * then taken back in that order to check both paths, the release fields and the downloaded body.
 */
package com.solvilix.core.appupdate.api;

import static org.junit.Assert.assertEquals;

import com.solvilix.speak.common.api.service.ExtensiveTestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateClientTest {
    @Test
    public void fetchesTheHotfixReleaseAndDownloadsItsApk() throws Exception {
        // The app's shared local server: the update client is made once a process, on the address it
        // finds first.
        MockWebServer server = ExtensiveTestServer.fresh();
        // The mock server serves responses in order: this one answers the release fetch, and the
        // next answers the download.
        server.enqueue(new MockResponse().setBody("{\"app_name\":\"Speak\",\"new_version\":\"6.0.0\","
            + "\"release_note\":\"fixes\",\"packages\":\"[]\"}"));
        server.enqueue(new MockResponse().setBody("APK"));
        AppUpdateClient client = AppUpdateClient.getInstance(RuntimeEnvironment.getApplication());

        // toBlocking().first() waits for the first emission. The release request therefore
        // completes before the download is sent, so each queued response meets the request it was
        // meant for.
        AppUpdateApi.AppHotfixRelease release = client.fetchAppHotfixRelease().toBlocking().first();
        // The streamed body is read while the subscriber holds it, as the downloader does.
        String apk = client.downloadApk(server.url("/pkg/speak.apk").toString()).map(body -> {
            try {
                return body.string();
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        }).toBlocking().first();

        // takeRequest returns requests in arrival order, matching the two enqueued responses.
        assertEquals("/lune/app_hotfix_release", server.takeRequest().getPath());
        assertEquals("6.0.0", release.getNewVersion());
        assertEquals("fixes", release.getReleaseNote());
        assertEquals("/pkg/speak.apk", server.takeRequest().getPath());
        assertEquals("APK", apk);
    }
}
