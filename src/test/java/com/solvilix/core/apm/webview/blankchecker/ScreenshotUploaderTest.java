/*
 * Checks that ScreenshotUploader fetches a media token, uploads the file to the storage endpoint
 * named in that token and hands back the URL from the upload reply. It also checks that an empty
 * file fails at once. One MockWebServer plays both the token API and the storage endpoint. The
 * callback writes its outcome into result, which the test polls, and tearDown shuts the server and
 * drops MediaTokenApi's cached instance.
 */
package com.solvilix.core.apm.webview.blankchecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SolvilixUserAgent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import media.MediaTokenApi;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ScreenshotUploaderTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Holds either the success URL or "error: " plus the failure message; null means the callback
     * has not run yet.
     */
    private final String[] result = new String[1];
    private final ScreenshotUploader.UploadCallback callback = new ScreenshotUploader.UploadCallback() {
        @Override
        public void onSuccess(String url) {
            result[0] = url;
        }

        @Override
        public void onError(Throwable e) {
            result[0] = "error: " + e.getMessage();
        }
    };

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        resetTokenApi();
    }

    private static void resetTokenApi() throws Exception {
        // MediaTokenApi keeps the client of its first call; it is dropped so other tests' servers serve theirs.
        Field instance = MediaTokenApi.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void screenshotGoesUpWithAMediaTokenAndTheOssUrlComesBack() throws Exception {
        server.start();
        String base = server.url("/").toString();
        // The token reply names bucket bkt, key shots/a.png and the mock server itself as
        // endpoint, so the upload also arrives at this server.
        server.enqueue(new MockResponse().setBody("{\"status_code\":0,\"data\":{\"key\":\"shots/a.png\","
                + "\"bucket_name\":\"bkt\",\"endpoint\":\"" + base + "\",\"callback_url\":\"cb\","
                + "\"Credentials\":{\"AccessKeyId\":\"id\",\"AccessKeySecret\":\"secret\",\"SecurityToken\":\"tok\"}}}"));
        // The second reply answers the upload, and its data.url is what onSuccess must receive.
        server.enqueue(new MockResponse().setBody("{\"data\":{\"url\":\"https://cdn.example/a.png\"}}"));
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "brand", "model", "4.8");
        SBClient.BASE_API_URL = base;
        // The token API is dropped after the base URL changes, so it is rebuilt against this
        // server.
        resetTokenApi();
        Context context = RuntimeEnvironment.getApplication();
        File shot = File.createTempFile("shot", ".png");
        try (FileWriter w = new FileWriter(shot)) {
            w.write("pixels");
        }

        ScreenshotUploader.INSTANCE.uploadScreenshot(context, shot, callback, "test");
        // Polls for up to about five seconds, idling the main looper each round so a callback
        // posted to it can run.
        for (int i = 0; i < 100 && result[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("https://cdn.example/a.png", result[0]);
        // Requests are read in the order they arrived: first the token request for a png image,
        // then the upload.
        assertTrue(server.takeRequest(5, TimeUnit.SECONDS).getPath()
                .startsWith("/api/v2/media/token/?code=mobile_log_image&media_type=png"));
        RecordedRequest put = server.takeRequest(5, TimeUnit.SECONDS);
        // The upload path is the bucket followed by the key from the token reply, and the body is
        // the file's contents.
        assertEquals("/bkt/shots/a.png", put.getPath());
        assertEquals("pixels", put.getBody().readUtf8());
        // The local screenshot is deleted after a successful upload.
        assertFalse(shot.exists());
    }

    @Test
    public void anEmptyScreenshotFailsWithoutAnyRequest() throws Exception {
        // createTempFile leaves the file empty, which is the case under test.
        File shot = File.createTempFile("shot", ".png");
        ScreenshotUploader.INSTANCE.uploadScreenshot(RuntimeEnvironment.getApplication(), shot, callback, "test");
        // The error is asserted straight after the call with no waiting, so it must arrive
        // synchronously, carrying the uploader's own message.
        assertEquals("error: Screenshot file is invalid or empty", result[0]);
        // The server was never started in this test, and it counted no requests.
        assertEquals(0, server.getRequestCount());
    }
}
