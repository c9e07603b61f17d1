/*
 * Opens BayThirdPartyBindAccountActivity with a provider name, an OAuth code and the value 1,
 * against a MockWebServer set as the v3 base URL. Opening the screen posts the code to the
 * social-auth endpoint. A token in the answer keeps the screen open for the user to choose; the
 * new-user button then registers with that token and finishes with RESULT_OK. A refused answer
 * ends the screen with RESULT_CANCELED. Responses are queued in the order the requests are made.
 */
package com.solvilix.biz.account.user.bayuser.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.speak.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The screen a third-party sign-in goes to (BayThirdPartyLoginActivity's bind step): it asks the
 * server whether the social account has a user, and a new one gets an account made for it.
 */
@RunWith(RobolectricTestRunner.class)
public class BayThirdPartyBindAccountActivityTest {

    private final MockWebServer server = new MockWebServer();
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

    /**
     * These arguments go straight to newIntent; the provider string and code-1 are what the first
     * request body must carry.
     */
    private BayThirdPartyBindAccountActivity open() {
        return Robolectric.buildActivity(BayThirdPartyBindAccountActivity.class,
                BayThirdPartyBindAccountActivity.newIntent(RuntimeEnvironment.getApplication(),
                        "wechat_app_SPEAK", "code-1", 1)).setup().get();
    }

    /**
     * Polls up to about five seconds, idling the main looper each round. It ends quietly on
     * timeout and leaves the result-code assertion to fail.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aNewSocialUserGetsAnAccountMade() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"token\":\"t-1\"}"));
        // This second answer serves the register call made after the new-user click.
        server.enqueue(new MockResponse().setBody("{}"));
        final BayThirdPartyBindAccountActivity screen = open();

        RecordedRequest query = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/bayuser/auth/social", query.getPath());
        String body = query.getBody().readUtf8();
        assertTrue(body, body.contains("\"oauth_code\":\"code-1\"") && body.contains("wechat_app_SPEAK"));
        // A fixed 200 ms and one idle give the screen time to handle the token answer, after which
        // it must still be open and waiting for a choice.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.new_user).performClick();
        RecordedRequest register = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/bayuser/auth/social/register", register.getPath());
        // The token from the first answer must come back in the register body.
        assertTrue(register.getBody().readUtf8().contains("\"token\":\"t-1\""));
        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void aRefusedSocialAccountEndsTheScreenCancelled() throws Exception {
        // A 403 with a msg body stands for the refused social account; nothing else is queued,
        // since no further request is expected.
        server.enqueue(new MockResponse().setResponseCode(403).setBody("{\"msg\":\"blocked\"}"));
        final BayThirdPartyBindAccountActivity screen = open();

        await(screen::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
