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

/** The boot's badge module: the page link opens a user's badge page; the badge count service asks the server. */
@RunWith(RobolectricTestRunner.class)
public class BadgeLinkTest {

    @Test
    public void theBadgeLinkOpensTheUsersBadgePage() {
        assertNotNull(BootLoader.getInstance().getModule(BadgeInitializer.class));
        ListenActivity page = Robolectric.buildActivity(ListenActivity.class).setup().get();
        assertTrue(WebLinkHandler.handleLink(page, "solvilix.native.app://badge/open?user_id=u7&from=web"));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertTrue(String.valueOf(next.getExtras()), String.valueOf(next.getExtras()).contains("badges/u7?from=web"));
    }

    @Test
    public void theBadgeCountIsTheServersCount() throws Exception {
        MockWebServer server = ExtensiveTestServer.fresh();
        server.enqueue(new MockResponse().setBody("{\"count\":5}"));
        LoginRequester counts = ObjectRegistry.getInstance().get(LoginRequester.class);
        assertEquals(Integer.valueOf(5), counts.requestLogin(RuntimeEnvironment.getApplication(), "mine").toBlocking().first());
        assertEquals("/badger/user/badges/count?from=mine", server.takeRequest(10, TimeUnit.SECONDS).getPath());
    }
}
