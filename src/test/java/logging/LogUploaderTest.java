/*
 * Feeds LogUploader.uploadLogs four queued responses and checks, in order, the four requests it
 * makes. They are the upload-option query, a media token request, a PUT of the log file to the
 * bucket and a DELETE of the upload option. The token response sets its endpoint to the mock
 * server's own base URL, so the file upload lands on the same server. FileSource is registered in
 * ObjectRegistry to hand back a temp file, whose contents are then matched against the PUT body.
 */
package logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SolvilixUserAgent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.TimeUnit;

import app.registry.ObjectRegistry;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import rx.Observable;
import source.FileSource;

@RunWith(RobolectricTestRunner.class)
public class LogUploaderTest {
    /**
     * Started inside the test and shut down in tearDown, so each run gets its own port.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void logsGoUpWhenTheServerAsksAndTheRequestIsThenCleared() throws Exception {
        server.start();
        String base = server.url("/").toString();
        // Served strictly in enqueue order, one response per request, matching the four requests
        // read back below.
        server.enqueue(new MockResponse().setBody("{\"upload_option\":true}"));
        // bucket_name and key give the PUT path /bkt/logs/k1.zip, and SecurityToken reappears as
        // the PUT's security-token header.
        server.enqueue(new MockResponse().setBody("{\"status_code\":0,\"data\":{\"key\":\"logs/k1.zip\","
                + "\"bucket_name\":\"bkt\",\"endpoint\":\"" + base + "\",\"callback_url\":\"cb\","
                + "\"Credentials\":{\"AccessKeyId\":\"id\",\"AccessKeySecret\":\"secret\",\"SecurityToken\":\"tok\"}}}"));
        server.enqueue(new MockResponse().setBody("{\"data\":{\"url\":\"https://cdn.example/k1.zip\"}}"));
        server.enqueue(new MockResponse().setBody("{}"));
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "brand", "model", "4.8");
        SBClient.BASE_API_URL = base;
        Context context = RuntimeEnvironment.getApplication();
        final File log = File.createTempFile("log", ".zip");
        try (FileWriter w = new FileWriter(log)) {
            w.write("zipped log");
        }
        // Every context yields the temp file, so its bytes, "zipped log", become the PUT body.
        ObjectRegistry.getInstance().register(FileSource.class, c -> Observable.just(log));

        LogUploader.uploadLogs(context);

        assertEquals("/lune/upload_option", take().getPath());
        assertTrue(take().getPath().startsWith("/api/v2/media/token/?code=feedback-log"));
        RecordedRequest put = take();
        assertEquals("PUT", put.getMethod());
        assertEquals("/bkt/logs/k1.zip", put.getPath());
        assertEquals("tok", put.getHeader("x-oss-security-token"));
        assertEquals("zipped log", put.getBody().readUtf8());
        RecordedRequest clear = take();
        assertEquals("DELETE", clear.getMethod());
        assertEquals("/lune/upload_option", clear.getPath());
    }

    /**
     * Waits up to five seconds and fails with a message rather than handing back null.
     */
    private RecordedRequest take() throws InterruptedException {
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        if (request == null) {
            throw new AssertionError("request missing");
        }
        return request;
    }
}
