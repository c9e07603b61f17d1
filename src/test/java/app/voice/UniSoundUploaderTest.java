/*
 * Checks, without Android, the request that UniSoundUploader builds. A real UniSoundApi, made by
 * Retrofit with the app's Gson converter and RxJava adapter, is pointed at a MockWebServer. The
 * test uploads one header map, one field map and a small AAC file. It checks the session-id header
 * and JSON score that come back. It then checks the path, header and multipart parts of the
 * recorded request.
 */
package app.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.solvilix.biz.web.handler.audio.unisound.UniSoundApi;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.google.gson.Gson;
import com.solvilix.base.http.converts.gson.GsonConverterFactory;

public class UniSoundUploaderTest {

    @Test
    public void uploadPostsTheFieldsAndTheAacVoicePartWithTheHeaders() throws Exception {
        final MockWebServer server = new MockWebServer();
        server.start();
        // One queued answer for the single upload, with a session-id header and a score of 90.
        server.enqueue(new MockResponse().addHeader("session-id", "s1").setBody("{\"score\":90}"));
        // The API's URL is absolute; the client sends it to this machine's server instead.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(
                chain.request().newBuilder().url(chain.request().url().newBuilder()
                        .scheme("http").host(server.getHostName()).port(server.getPort()).build()).build())).build();
        UniSoundApi api = new Retrofit.Builder().baseUrl(server.url("/")).client(client)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build().create(UniSoundApi.class);
        // Three bytes are enough, because only the part's name, file name and content type are
        // checked, not the file's content.
        File voice = File.createTempFile("voice", ".aac");
        Files.write(voice.toPath(), new byte[]{1, 2, 3});

        // toBlocking().first() waits for the one emission, so the request has been answered before
        // the checks. The first map becomes headers and the second becomes form fields.
        Response<JsonElement> response = new UniSoundUploader(api).upload(
                Collections.singletonMap("appkey", "k1"), Collections.singletonMap("text", "hello"), voice)
                .toBlocking().first();

        assertEquals("s1", response.headers().get("session-id"));
        assertEquals(90, response.body().getAsJsonObject().get("score").getAsInt());
        // takeRequest returns the upload that the server has already received.
        RecordedRequest request = server.takeRequest();
        // The interceptor rewrites only the scheme, host and port, so the API's /eval/aac path
        // arrives unchanged.
        assertEquals("/eval/aac", request.getPath());
        assertEquals("k1", request.getHeader("appkey"));
        String body = request.getBody().readUtf8();
        assertTrue(body.contains("name=\"text\"") && body.contains("hello"));
        assertTrue(body.contains("name=\"voice\"; filename=\"" + voice.getName() + "\""));
        assertTrue(body.contains("Content-Type: audio/aac"));
        server.shutdown();
    }
}
