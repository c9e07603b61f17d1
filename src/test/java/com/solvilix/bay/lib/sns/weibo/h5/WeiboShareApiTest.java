/*
 * Tests WeiboShareApi against a local server. BASE_URL is a static field, so setUp points it at
 * the server and tearDown restores it. The tests check a form-encoded text share, a multipart
 * share with a picture, and how parseError reads the error from a failed HTTP answer or returns
 * null for any other failure.
 */
package com.solvilix.bay.lib.sns.weibo.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.JsonElement;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class WeiboShareApiTest {

    private MockWebServer server;
    /**
     * Holds the value of the static BASE_URL before the test. Without restoring it, later tests
     * would call a server that has already been shut down.
     */
    private String savedBaseUrl;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        savedBaseUrl = WeiboShareApi.BASE_URL;
        // The "/2/" prefix means the API's relative endpoints resolve to paths such as
        // /2/statuses/share.json on the local server.
        WeiboShareApi.BASE_URL = server.url("/2/").toString();
    }

    @After
    public void tearDown() throws Exception {
        WeiboShareApi.BASE_URL = savedBaseUrl;
        server.shutdown();
    }

    @Test
    public void postsTheTextAsAFormToTheShareEndpoint() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"id\":42}"));

        // toBlocking().single() waits for the one emitted answer and rethrows any error as a
        // RuntimeException.
        JsonElement answer = new WeiboShareApi().shareText("tok", "hello http://a.example/")
                .toBlocking().single();

        assertEquals(42, answer.getAsJsonObject().get("id").getAsInt());
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/2/statuses/share.json", request.getPath());
        // The form body encodes the space as %20 and the colon and slashes of the link as %3A and
        // %2F.
        assertEquals("access_token=tok&status=hello%20http%3A%2F%2Fa.example%2F",
                request.getBody().readUtf8());
    }

    @Test
    public void sendsThePictureFileAsThePicPart() throws Exception {
        server.enqueue(new MockResponse().setBody("{}"));
        File image = File.createTempFile("share", ".png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});

        new WeiboShareApi().shareTextWithImage("tok", "look", image.getPath()).toBlocking().single();

        RecordedRequest request = server.takeRequest();
        assertTrue(request.getHeader("Content-Type").startsWith("multipart/form-data"));
        String body = request.getBody().readUtf8();
        assertTrue(body.contains("name=\"access_token\""));
        // The picture part is named "pic" and carries the temp file's own name as its filename.
        assertTrue(body.contains("name=\"pic\"; filename=\"" + image.getName() + "\""));
        image.delete();
    }

    @Test
    public void readsWeibosErrorFromAFailedShare() {
        server.enqueue(new MockResponse().setResponseCode(400)
                .setBody("{\"error\":\"expired_token\",\"error_code\":\"21327\",\"request\":\"/2/statuses/share.json\"}"));
        WeiboShareApi api = new WeiboShareApi();

        try {
            // The 400 answer makes the observable fail, and toBlocking rethrows that failure, so
            // fail is reached only if the share succeeds.
            api.shareText("old", "hi").toBlocking().single();
            fail("a 400 answer must fail the share");
        } catch (RuntimeException e) {
            // parseError reads Weibo's JSON error out of the failed HTTP answer. error_code comes
            // back as the string "21327".
            WeiboWebError error = api.parseError(e);
            assertEquals("21327", error.error_code);
            assertEquals("expired_token", error.error);
        }
    }

    @Test
    public void findsNoWeiboErrorInAFailureThatIsNoHttpAnswer() {
        // An IOException carries no HTTP answer, so no error body can be read and the result is
        // null.
        assertNull(new WeiboShareApi().parseError(new java.io.IOException("offline")));
    }
}
