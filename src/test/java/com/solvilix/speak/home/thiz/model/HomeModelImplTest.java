/*
 * Fetches the user's applets through the home model from a local server and passes them to
 * showApplets. It then checks both the request line that was sent and that the stored status makes
 * the collins applet read as active. The app context, its holder and the user agent are
 * initialised before any request is made, and the base URL is swapped to the server and restored
 * in the finally block.
 */
package com.solvilix.speak.home.thiz.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solvilix.base.android.AppContext;
import com.solvilix.base.android.AppContextHolder;
import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.biz.market.applet.sdk.UserAppletList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import applet.AppletStatusStore;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The home screen's applet list: fetched from the applets endpoint and kept for the screens that
 * read an applet's status.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeModelImplTest {

    @Test
    public void fetchedAppletStatusesAreKeptForTheScreensThatReadThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        AppContextHolder.init(app);
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "robolectric", "robolectric", "4.8");
        String v3Url = SBClient.BASE_API_V3_URL;
        MockWebServer server = new MockWebServer();
        server.start();
        SBClient.BASE_API_V3_URL = server.url("/").toString();
        try {
            // collins is IN_TRIAL and roots is EXPIRED; only collins is asserted to count as
            // active.
            server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(
                    "{\"objects\":[{\"code_name\":\"collins\",\"status\":\"IN_TRIAL\"},"
                            + "{\"code_name\":\"roots\",\"status\":\"EXPIRED\"}]}"));
            HomeModelImpl model = new HomeModelImpl();

            // toBlocking().first() waits for the first emitted list, so the request has finished
            // before showApplets stores the statuses.
            UserAppletList applets = model.fetchUserApplets().toBlocking().first();
            model.showApplets(applets);

            assertEquals("GET /abc/applets/user_applets HTTP/1.1", server.takeRequest().getRequestLine());
            assertTrue(AppletStatusStore.isCollinsActive(app));
        } finally {
            // Restored even when an assertion fails, so later tests see the original base URL.
            SBClient.BASE_API_V3_URL = v3Url;
            server.shutdown();
        }
    }
}
