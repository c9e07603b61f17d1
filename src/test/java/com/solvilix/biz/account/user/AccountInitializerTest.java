/*
 * Checks the sign-out deep link. Handled through WebLinkHandler, it must call the v3 logout
 * endpoint on a mock server, start BayLoginMainActivity and leave no user signed in. A minimal
 * BizActivity subclass hosts the link, and a saved user with id 42 stands for the signed-in
 * session. The v3 base URL is swapped in setUp and restored in tearDown.
 */
package com.solvilix.biz.account.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.biz.account.user.bridge.BayLoginMainActivity;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.model.User;
import com.solvilix.biz.common.utils.WebLinkHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The app's boot (UserInitializer) registers the account's link handler: the sign-out link ends the
 * session on the server and opens the sign-in screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountInitializerTest {

    /**
     * A bare host screen. It is public and static so Robolectric can create it, and it sets an
     * AppCompat theme before super.onCreate because AppCompat activities need one.
     */
    public static class Screen extends BizActivity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_DarkActionBar);
            super.onCreate(savedInstanceState);
        }
    }

    private final MockWebServer server = new MockWebServer();
    /**
     * Read at construction so tearDown can restore the static URL that setUp replaces.
     */
    private final String v3Url = SBClient.BASE_API_V3_URL;

    @Before
    public void setUp() throws Exception {
        server.start();
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "brand", "model", "4.8");
        SBClient.BASE_API_V3_URL = server.url("/").toString();
    }

    @After
    public void tearDown() throws Exception {
        SBClient.BASE_API_V3_URL = v3Url;
        server.shutdown();
    }

    @Test
    public void theSignOutLinkEndsTheSessionAndOpensSignIn() throws Exception {
        BizActivity screen = Robolectric.buildActivity(Screen.class).setup().get();
        User user = new User();
        user.userIdStr = "42";
        // A user is saved first, so the logout has a session to end and isLoggedIn can be seen
        // turning false.
        UserUtils.saveUser(screen, user);
        server.enqueue(new MockResponse().setBody("{}"));

        // true means a registered handler accepted the link.
        assertTrue(WebLinkHandler.handleLink(screen, "solvilix.native.app://account/logout"));

        assertEquals("/bayuser/logout", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        Intent next = null;
        // Polls for about five seconds, idling the main looper each round, because the sign-in
        // screen starts only after the logout response is handled. On timeout next stays null and
        // the assertion below throws.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(BayLoginMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(!UserUtils.isLoggedIn(screen));
    }
}
