/*
 * Sends account page commands through a DefaultWebViewListener attached to a Robolectric activity,
 * then checks the HTTP requests that reach a MockWebServer and the screen and login state that
 * follow. setUp starts the server and points SBClient.BASE_API_V3_URL at it before
 * SpeakServiceModule is initialised and before any command runs, so the requests these commands
 * send land on the mock server. Each test queues its canned answer before it sends the command.
 * The host handed to the listener only exposes the activity and its intent and drops lifecycle
 * listeners, because none of these commands waits for an activity result.
 */
package com.solvilix.biz.web.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.biz.account.user.sdk.UserAccountSdk;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.model.User;
import com.solvilix.biz.web.handler.auth.BayThirdPartyBindWebListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.registry.ObjectRegistry;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import speakboot.SpeakServiceModule;
import user.api.UserApi;
import webhost.WebViewHost;

/**
 * The account page commands (logout, SMS code) reach the server through the UserApi the app's
 * boot module registers.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountWebHandlersTest {

    /**
     * Minimal BizActivity host; setTheme must come before super.onCreate so an AppCompat theme is
     * already in place when the base class builds its window.
     */
    public static class Screen extends BizActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_DarkActionBar);
            super.onCreate(savedInstanceState);
        }
    }

    /**
     * JUnit makes a new test instance for each test, so each test gets its own server, started in
     * setUp and shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();
    private Screen screen;
    private DefaultWebViewListener page;

    @Before
    public void setUp() throws Exception {
        server.start();
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "brand", "model", "4.8");
        SBClient.BASE_API_V3_URL = server.url("/").toString();
        new SpeakServiceModule().init(RuntimeEnvironment.getApplication());
        screen = Robolectric.buildActivity(Screen.class).setup().get();
        final Activity activity = screen;
        page = new DefaultWebViewListener(new WebViewHost() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public Intent getIntent() {
                return activity.getIntent();
            }

            @Override
            public void addLifecycleListener(LifecycleListener listener) {
            }

            @Override
            public void removeLifecycleListener(LifecycleListener listener) {
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Saves a user with id "42" through UserUtils, so UserUtils.isLoggedIn reports true; the
     * logout tests then check whether the session was cleared or kept.
     */
    private void signIn() {
        User user = new User();
        user.userIdStr = "42";
        UserUtils.saveUser(screen, user);
    }

    /**
     * Waits up to 5 s for the request, then runs the main looper in 20 ms steps, at most 50 times
     * (about 1 s), until a new activity has been started or the screen is finishing.
     * peekNextStartedActivity leaves the intent queued, so the caller can still take it with
     * getNextStartedActivity. When neither happens, as with a failed logout, the loop simply runs
     * out and the request is still returned.
     */
    private RecordedRequest answered() throws InterruptedException {
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        for (int i = 0; i < 50 && Shadows.shadowOf(screen).peekNextStartedActivity() == null
                && !screen.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return request;
    }

    @Test
    public void smsCommandSendsTheCodeRequestWithItsType() throws Exception {
        // The answer is queued before the command because the request can go out as soon as
        // onUrlLoading returns.
        server.enqueue(new MockResponse().setBody("{}"));
        assertTrue(page.onUrlLoading("solvilix.native.app://bayuser/v1/sms/send?phone_number=13800000000&sms_type=2"));

        // The SMS command changes nothing on screen, so the request is taken directly rather than
        // through answered().
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/bayuser/sms", request.getPath());
        String body = request.getBody().readUtf8();
        // The phone number and sms_type come from the query string; sms_type must arrive in the
        // JSON body as the number 2, not the string "2".
        assertTrue(body, body.contains("13800000000") && body.contains("\"sms_type\":2"));
    }

    @Test
    public void logoutCommandEndsTheSessionThenOpensLogin() throws Exception {
        signIn();
        server.enqueue(new MockResponse().setBody("{}"));
        assertTrue(page.onUrlLoading("solvilix.native.app://account/logout"));

        assertEquals("/bayuser/logout", answered().getPath());
        // A successful logout starts the login activity, finishes this screen and clears the
        // stored user.
        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals("com.solvilix.biz.account.user.bridge.BayLoginMainActivity", next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertFalse(UserUtils.isLoggedIn(screen));
    }

    @Test
    public void failedLogoutKeepsTheScreenAndTheUser() throws Exception {
        signIn();
        // A 500 answer counts as a failed logout.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{}"));
        page.onUrlLoading("solvilix.native.app://account/logout");

        assertEquals("/bayuser/logout", answered().getPath());
        // After a failure nothing is started, the screen stays open and the user saved by signIn
        // is still logged in.
        assertNull(Shadows.shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
        assertTrue(UserUtils.isLoggedIn(screen));
    }

    @Test
    public void userApiIsTheAccountServiceAndNamesThisAppForSocialBinding() {
        ObjectRegistry registry = ObjectRegistry.getInstance();
        // The registry returns one and the same object for both keys.
        assertSame(registry.get(UserAccountSdk.class), registry.get(UserApi.class));
        // The binding URL built for a token "tok" must carry this app's app_name, the token as
        // oauth_code, and the type, in that order.
        String url = BayThirdPartyBindWebListener.createWechatUrl(screen, "tok");
        assertTrue(url, url.contains("app_name=wechat_app_SPEAK&oauth_code=tok&type=wechat"));
    }
}
