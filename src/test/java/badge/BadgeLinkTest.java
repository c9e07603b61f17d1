/*
 * Checks the badge module that the boot loader registers, from two sides. A badge link handed to
 * WebLinkHandler starts a page whose extras carry the user's badge path with its from value. The
 * LoginRequester in the registry returns the count the server answers. Both tests use the shared
 * test server, whose dispatcher is swapped in before each test and reset after it.
 */
package badge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.solvilix.biz.common.utils.WebLinkHandler;
import com.solvilix.biz.skeleton.boot.BootLoader;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import app.registry.ObjectRegistry;
import login.api.LoginRequester;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.Dispatcher;

/** The boot's badge module: the page link opens a user's badge page; the badge count service asks the server. */
@RunWith(RobolectricTestRunner.class)
public class BadgeLinkTest {

    private MockWebServer server;

    /** Every request gets an answer, so none is left waiting on the shared server for later tests. */
    @Before
    public void setUp() throws Exception {
        // fresh() returns the server the whole run shares; requests from other code may also
        // arrive there, which is why the count test skips ahead to the first badger path.
        server = ExtensiveTestServer.fresh();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the count path gets a body; any other request gets an immediate 404 instead
                // of waiting for a queued response.
                return request.getPath().startsWith("/badger/user/badges/count")
                        ? new MockResponse().setBody("{\"count\":5}")
                        : new MockResponse().setResponseCode(404);
            }
        });
    }

    @After
    public void tearDown() {
        // Puts back the queue-based dispatcher MockWebServer starts with, so later tests can
        // enqueue responses again.
        server.setDispatcher(new QueueDispatcher());
    }

    @Test
    public void theBadgeLinkOpensTheUsersBadgePage() {
        assertNotNull(BootLoader.getInstance().getModule(BadgeInitializer.class));
        ListenActivity page = Robolectric.buildActivity(ListenActivity.class).setup().get();
        // handleLink returns true when it took the link; the page it started is then read from the
        // activity's shadow.
        assertTrue(WebLinkHandler.handleLink(page, "solvilix.native.app://badge/open?user_id=u7&from=web"));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertTrue(String.valueOf(next.getExtras()), String.valueOf(next.getExtras()).contains("badges/u7?from=web"));
    }

    @Test
    public void theBadgeCountIsTheServersCount() throws Exception {
        LoginRequester counts = ObjectRegistry.getInstance().get(LoginRequester.class);
        assertEquals(Integer.valueOf(5), counts.requestLogin(RuntimeEnvironment.getApplication(), "mine").toBlocking().first());
        RecordedRequest asked = server.takeRequest(10, TimeUnit.SECONDS);
        // Requests from other code can reach the shared server first, so they are taken and
        // dropped until a badger path shows; if none comes within 10 seconds, takeRequest returns
        // null and the loop fails.
        while (!asked.getPath().startsWith("/badger/")) {
            asked = server.takeRequest(10, TimeUnit.SECONDS);
        }
        assertEquals("/badger/user/badges/count?from=mine", asked.getPath());
    }
}
