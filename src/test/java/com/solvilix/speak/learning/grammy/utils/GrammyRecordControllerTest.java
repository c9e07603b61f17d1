/*
 * Runs GrammyRecordController.submitRecord against a MockWebServer that stands in for the media
 * token API, for storage and for the record API all at once. The static SBClient base URLs are
 * pointed at the mock, and the cached MediaTokenApi and ListenService instances are cleared so
 * that they are rebuilt against it. The queued replies are served in the order the requests
 * arrive: first the token, then the upload callback, then the record. tearDown restores the URLs
 * and clears the cached instances again, so that no later test keeps the mock's address.
 */
package com.solvilix.speak.learning.grammy.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.speak.common.api.service.ListenService;
import com.solvilix.speak.common.model.UserAudioRecord;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import media.MediaTokenApi;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The grammy record controller's submit: the recording goes up to storage and its key is posted as the user's record. */
@RunWith(RobolectricTestRunner.class)
public class GrammyRecordControllerTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Captured when the test instance is constructed, before any test rewrites these static
     * fields, so tearDown can put them back.
     */
    private final String apiUrl = SBClient.BASE_API_URL;
    private final String apiV3Url = SBClient.BASE_API_V3_URL;

    @After
    public void tearDown() throws Exception {
        SBClient.BASE_API_URL = apiUrl;
        SBClient.BASE_API_V3_URL = apiV3Url;
        // Cleared again after the URLs are restored, so the next user of these services builds
        // them on the real base URLs.
        resetSingletons();
        server.shutdown();
    }

    @Test
    public void submitUploadsTheRecordingAndPostsItsKey() throws Exception {
        server.start();
        String base = server.url("/").toString();
        // The token reply names the mock server as the storage endpoint and bkt as the bucket;
        // this is why the upload also lands here, at /bkt/<key>.
        server.enqueue(new MockResponse().setBody("{\"status_code\":0,\"data\":{\"key\":\"soup_pub_audio/k1.aac\","
                + "\"bucket_name\":\"bkt\",\"endpoint\":\"" + base + "\",\"callback_url\":\"cb\","
                + "\"Credentials\":{\"AccessKeyId\":\"id\",\"AccessKeySecret\":\"secret\",\"SecurityToken\":\"tok\"}}}"));
        // The reply to the PUT; its data.url is what lets the controller go on and post the
        // record.
        server.enqueue(new MockResponse().setBody("{\"data\":{\"url\":\"https://cdn.example/soup_pub_audio/k1.aac\"}}"));
        // The reply to the record post; its id r1 is what reaches onRecordSaved.
        server.enqueue(new MockResponse().setBody("{\"id\":\"r1\",\"training_id\":\"t9\",\"audio_key\":\"soup_pub_audio/k1.aac\"}"));
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "brand", "model", "4.8");
        SBClient.BASE_API_URL = base;
        SBClient.BASE_API_V3_URL = base;
        // Must come after the URLs are set, so the services are rebuilt on the mock's address and
        // not on an instance cached earlier.
        resetSingletons();
        BizActivity activity = Robolectric.buildActivity(BizActivity.class).setup().get();
        GrammyRecordController controller = new GrammyRecordController(activity, "t9");
        File audio = new File(controller.getAudioPath());
        // The controller's audio directory may not exist yet; the file stands in for a finished
        // recording so submit has bytes to send.
        audio.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(audio)) {
            w.write("aac bytes");
        }
        // A one-slot array lets the anonymous callback hand the record out while the local
        // variable stays final.
        final UserAudioRecord[] saved = new UserAudioRecord[1];
        controller.setListener(new GrammyRecordController.RecordCallback() {
            public void onStart3() { }
            public void onTooShort() { }
            public void onStop() { }
            public void onVolumeChanged(double volume) { }
            public void onRecordSaved(UserAudioRecord audioRecord) {
                saved[0] = audioRecord;
            }
        });

        controller.submitRecord();

        // The token is requested first, with a code that names the audio key prefix.
        assertTrue(take().getPath().startsWith("/api/v2/media/token/?code=soup_pub_audio"));
        RecordedRequest put = take();
        assertEquals("PUT /bkt/soup_pub_audio/k1.aac", put.getMethod() + " " + put.getPath());
        // The PUT body is exactly the file's contents.
        assertEquals("aac bytes", put.getBody().readUtf8());
        RecordedRequest post = take();
        assertEquals("POST /listen/user/records", post.getMethod() + " " + post.getPath());
        String body = post.getBody().readUtf8();
        // The record post has to carry the uploaded key and the training id the controller was
        // built with.
        assertTrue(body, body.contains("\"audio_key\":\"soup_pub_audio/k1.aac\"") && body.contains("\"training_id\":\"t9\""));
        // The saved callback is delivered on the main looper after the post returns, so the test
        // idles it for up to 100 × 50 ms = 5 s before checking.
        for (int i = 0; i < 100 && saved[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the callback never arrived, saved[0] is still null and this line throws
        // NullPointerException.
        assertEquals("r1", saved[0].id);
    }

    @Test
    public void anUploadWithoutItsAudioUrlPostsNoRecord() throws Exception {
        server.start();
        String base = server.url("/").toString();
        server.enqueue(new MockResponse().setBody("{\"status_code\":0,\"data\":{\"key\":\"soup_pub_audio/k1.aac\","
                + "\"bucket_name\":\"bkt\",\"endpoint\":\"" + base + "\",\"callback_url\":\"cb\","
                + "\"Credentials\":{\"AccessKeyId\":\"id\",\"AccessKeySecret\":\"secret\",\"SecurityToken\":\"tok\"}}}"));
        // storage keeps the file but its callback names no URL
        server.enqueue(new MockResponse().setBody("{}"));
        // This reply is queued but must never be requested.
        server.enqueue(new MockResponse().setBody("{\"id\":\"r1\",\"training_id\":\"t9\"}"));
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "brand", "model", "4.8");
        SBClient.BASE_API_URL = base;
        SBClient.BASE_API_V3_URL = base;
        resetSingletons();
        BizActivity activity = Robolectric.buildActivity(BizActivity.class).setup().get();
        GrammyRecordController controller = new GrammyRecordController(activity, "t9");
        File audio = new File(controller.getAudioPath());
        audio.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(audio)) {
            w.write("aac bytes");
        }

        controller.submitRecord();

        // The token request; its contents were already checked in the test above.
        take();
        assertEquals("PUT", take().getMethod());
        // Waits one second for a third request and expects none, so a record post here fails the
        // test.
        assertNull(server.takeRequest(1, TimeUnit.SECONDS));
    }

    private RecordedRequest take() throws InterruptedException {
        // Waits up to 5 s and turns a missing request into a clear failure, where a bare null
        // would fail later with a less useful error.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        if (request == null) {
            throw new AssertionError("request missing");
        }
        return request;
    }

    /**
     * Nulls the private static instance fields through reflection, so the next access builds fresh
     * services from the current SBClient URLs. This breaks if either field is renamed.
     */
    private static void resetSingletons() throws Exception {
        Field media = MediaTokenApi.class.getDeclaredField("sInstance");
        media.setAccessible(true);
        media.set(null, null);
        Field listen = ListenService.class.getDeclaredField("instance");
        listen.setAccessible(true);
        listen.set(null, null);
    }
}
