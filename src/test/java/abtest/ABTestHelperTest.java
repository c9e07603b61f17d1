/*
 * Checks the remote A/B group lookup against a mock server: the group for kamoz is read out of a
 * list of experiments and kept for getGroup, and an experiment the server does not list falls back
 * to the given default.
 */
package abtest;

import static org.junit.Assert.assertEquals;

import android.content.Context;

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
public class ABTestHelperTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void remoteLookupStoresTheServersGroupAndFallsBackForAnUnknownExperiment() throws Exception {
        // Two replies are queued: the first lists kamoz after an unrelated experiment, and the
        // second has an empty list.
        server.enqueue(new MockResponse().setBody("{\"status_code\":0,\"data\":["
            + "{\"experiment\":\"other\",\"group\":\"a\"},{\"experiment\":\"kamoz\",\"group\":\"upload\"}]}"));
        server.enqueue(new MockResponse().setBody("{\"status_code\":0,\"data\":[]}"));
        server.start();
        // The user agent and the base URL are set before any lookup, and the base URL points the
        // HTTP clients at the mock server.
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "brand", "model", "4.8");
        SBClient.BASE_API_URL = server.url("/").toString();
        Context context = RuntimeEnvironment.getApplication();

        assertEquals("upload",
            ABTestHelper.getAbTestFromRemote(context, "kamoz", "not_upload").toBlocking().first());
        // The first request must go to the v2 experiment path.
        assertEquals("/api/v2/experiment/user_experiment/", server.takeRequest().getPath());
        assertEquals("upload", ABTestHelper.getGroup(context, "kamoz", "not_upload"));
        assertEquals("not_upload",
            ABTestHelper.getAbTestFromRemote(context, "missing", "not_upload").toBlocking().first());
    }
}
