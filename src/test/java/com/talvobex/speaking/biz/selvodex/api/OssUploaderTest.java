/*
 * Checks that OssUploader sends a recording to the token's endpoint and returns the stored
 * object's key as the URL suffix. The token is parsed from JSON whose endpoint points at a local
 * mock server, and the server has one queued response that carries the stored URL. The test then
 * reads the recorded request to confirm the method, the bucket-and-key path and the file contents.
 */
package com.talvobex.speaking.biz.selvodex.api;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.solvilix.base.http.Model;
import com.solvilix.speak.common.model.MediaToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class OssUploaderTest {

    @Test
    public void anUploadedRecordingIsNamedByTheStoredUrlFromItsCodeOn() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        // The returned path ends with the token's key, which is the suffix the test expects back.
        server.enqueue(new MockResponse().setBody("{\"data\":{\"url\":\"https://cdn.example/media/soup_pub_audio/a1.aac\"}}"));
        MediaToken token = Model.fromJson("{\"key\":\"soup_pub_audio/a1.aac\",\"bucket_name\":\"bkt\",\"endpoint\":\""
                + server.url("/") + "\",\"Credentials\":{\"AccessKeyId\":\"id\",\"AccessKeySecret\":\"secret\","
                + "\"SecurityToken\":\"tok\"}}", MediaToken.class);
        // The temp file holds "voice", which should appear unchanged as the upload body.
        File audio = File.createTempFile("rec", ".aac");
        try (FileWriter w = new FileWriter(audio)) {
            w.write("voice");
        }
        Context context = RuntimeEnvironment.getApplication();

        String suffix = OssUploader.Companion.getInstance(context)
                .getUrlSuffix(context, token, audio.getAbsolutePath(), "soup_pub_audio");

        assertEquals("soup_pub_audio/a1.aac", suffix);
        // takeRequest waits up to 5 seconds and returns null on timeout, which then fails at the
        // next line.
        RecordedRequest put = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("PUT", put.getMethod());
        // The bucket comes first in the path, followed by the full key from the token.
        assertEquals("/bkt/soup_pub_audio/a1.aac", put.getPath());
        assertEquals("voice", put.getBody().readUtf8());
        server.shutdown();
    }
}
