/*
 * Starts a local MockWebServer and points a SentryInitializer at it through a DSN built from the
 * server's host and port. It sends one report through ExceptionLogger and reads the first request
 * the server receives. The body is unzipped when the Content-Encoding header says gzip, then
 * decoded as UTF-8. It is searched for the message, the environment name and the info pair
 * registered beforehand. The finally block closes Sentry and the server, so later tests start
 * without either.
 */
package sentry;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import io.sentry.Sentry;
import kotlin.Pair;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** After privacy consent the start module sends reports to its server, with the flavor and the added info pairs. */
@RunWith(RobolectricTestRunner.class)
public class SentryInitializerTest {

    @Test
    public void reportsGoToTheConfiguredServerWithTheInfoPairs() throws Exception {
        MockWebServer server = new MockWebServer();
        // One empty response is queued so the single envelope request gets an answer.
        server.enqueue(new MockResponse());
        server.start();
        try {
            // Registered before init and the report, so the pair is available when the event is
            // built.
            ExceptionLogger.addInfoProvider(() -> Collections.singletonList(new Pair<>("tinker_id", "t7")));
            String dsn = "http://key@" + server.getHostName() + ":" + server.getPort() + "/1";
            new SentryInitializer("qa", dsn, 1.0, 1.0).initWhenPrivacyAccepted(RuntimeEnvironment.getApplication());
            ExceptionLogger.report("boom");
            // Waits up to 10 seconds for the envelope to reach the server.
            RecordedRequest sent = server.takeRequest(10, TimeUnit.SECONDS);
            InputStream in = sent.getBody().inputStream();
            if ("gzip".equals(sent.getHeader("Content-Encoding"))) {
                in = new GZIPInputStream(in);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            // The decoded body is searched as plain text, so the assertion's message shows the
            // whole envelope when a part is missing.
            String envelope = out.toString("UTF-8");
            assertTrue(envelope, envelope.contains("boom") && envelope.contains("\"environment\":\"qa\"")
                    && envelope.contains("\"tinker_id\":\"t7\""));
        } finally {
            Sentry.close();
            server.shutdown();
        }
    }
}
