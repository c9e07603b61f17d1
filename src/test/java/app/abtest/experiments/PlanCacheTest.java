/*
 * Gives the plan cache two mock server replies and checks the plan it returns, how many requests
 * it made and the new-user flag it keeps afterwards.
 */
package app.abtest.experiments;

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

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The experiment plan is asked of the experiment service; a user in the default plan is asked for the trial plan. */
@RunWith(RobolectricTestRunner.class)
public class PlanCacheTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void aUserInTheDefaultPlanIsAskedForTheTrialPlanAndCountsAsNewInTheNewTrial() throws Exception {
        // The first reply names only an unrelated experiment, which leaves the user in the default
        // plan; the second reply puts bslawl in the new_trialplan group.
        server.enqueue(new MockResponse().setBody("{\"status_code\":0,\"data\":[{\"experiment\":\"other\",\"group\":\"a\"}]}"));
        server.enqueue(new MockResponse().setBody("{\"status_code\":0,\"data\":[{\"experiment\":\"bslawl\",\"group\":\"new_trialplan\"}]}"));
        server.start();
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "brand", "model", "4.8");
        SBClient.BASE_API_URL = server.url("/").toString();
        Context context = RuntimeEnvironment.getApplication();

        assertEquals("new_trialplan", PlanCache.fetchCachedPlan(context).toBlocking().first().userTestPlan);
        // Two requests show that the second lookup was made; with one request, the first reply
        // alone would have decided the plan.
        assertEquals(2, server.getRequestCount());
        // isNewUser is read statically, so it is checked only after the fetch has run.
        assertTrue(PlanCache.isNewUser());
    }
}
