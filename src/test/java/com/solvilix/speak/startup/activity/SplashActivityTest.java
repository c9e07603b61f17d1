/*
 * Runs the splash screen against a per-test mock server, which setUp makes the v3 API base, with
 * the needed permissions already granted, and reads which activity the screen starts. Each test
 * arranges privacy consent, a saved user and queued server responses; runSplash then builds the
 * screen and advances the main looper until an activity starts. Queued responses are served in
 * order, so each test's enqueues must match the order of the splash's requests.
 */
package com.solvilix.speak.startup.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.solvilix.base.http.SBClient;
import com.solvilix.bay.lib.router.ServiceRouter;
import com.solvilix.biz.account.user.sdk.UserAccountSdk;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.quote.DailyQuoteServiceImpl;
import com.solvilix.biz.quote.bgservice.DailyQuoteData;
import com.solvilix.speak.R;
import com.solvilix.biz.common.model.User;
import com.solvilix.speak.home.thiz.activity.HomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import privacy.PrivacyPrefs;

/**
 * Where the launcher screen goes once its countdown ends: the home screen for a signed-in user
 * the server still knows, the sign-in screen otherwise, and nowhere before privacy consent; it
 * shows the daily quote saved for today.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Compared as a string with the started component's class name.
     */
    private static final String LOGIN = "com.solvilix.biz.account.login.LoginActivity";

    private final MockWebServer server = new MockWebServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        server.start();
        SBClient.BASE_API_V3_URL = server.url("/").toString();
        app = RuntimeEnvironment.getApplication();
        // Granted before each test, so the splash runs with these permissions already held.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE", "android.permission.RECORD_AUDIO");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static void signIn(Application app) {
        User user = new User();
        // Only userIdStr is set, and that is enough for isLoggedIn to report true, as the tests
        // below assert.
        user.userIdStr = "u1";
        UserUtils.saveUser(app, user);
    }

    /** Runs the splash until it asks for a screen, or for 5 seconds. */
    private Intent runSplash() throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            // Each round sleeps 100 ms of real time for network threads and advances the looper
            // clock by 100 ms so delayed countdown messages fire; 50 rounds give 5 seconds of
            // looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Read from the application's shadow because the activity object is not kept; it stays
            // null when nothing has started.
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void aSignedInUserTheServerKnowsGoesHome() throws Exception {
        PrivacyPrefs.setPrivacyNotice(app);
        signIn(app);
        // id_int 7 in this response becomes the saved user's userId, as the last assertion checks.
        server.enqueue(new MockResponse().setBody("{\"id\":\"u1\",\"id_int\":7,\"nickname\":\"Ann\"}"));

        Intent next = runSplash();

        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/bayuser/user_detail", server.takeRequest().getPath());
        assertEquals(7, UserUtils.getUser(app).userId);
    }

    @Test
    public void aSignedOutUserGoesToSignInWithoutAsking() throws Exception {
        PrivacyPrefs.setPrivacyNotice(app);

        Intent next = runSplash();

        assertEquals(LOGIN, next.getComponent().getClassName());
        // No user is saved, so the splash makes no user_detail request at all.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void aRefusedSessionSignsInAgainWithTheSavedAccountAndGoesHome() throws Exception {
        PrivacyPrefs.setPrivacyNotice(app);
        signIn(app);
        server.enqueue(new MockResponse().setBody("{\"id\":\"u1\"}"));
        // Logs in first through the account SDK with "ann" and "pw" so that an account is saved;
        // the login request is then taken off the server, so later takeRequest calls see only the
        // splash's requests.
        ServiceRouter.getInstance().getService(UserAccountSdk.class).login(app, "ann", "pw").toBlocking().single();
        server.takeRequest();
        // Three responses in order: a 401 for user_detail, a 200 for the repeated login, then
        // user_detail with id_int 7. These match the three takeRequest assertions below.
        server.enqueue(new MockResponse().setResponseCode(401));
        server.enqueue(new MockResponse().setBody("{\"id\":\"u1\"}"));
        server.enqueue(new MockResponse().setBody("{\"id\":\"u1\",\"id_int\":7}"));

        Intent next = runSplash();

        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/bayuser/user_detail", server.takeRequest().getPath());
        RecordedRequest login = server.takeRequest();
        assertEquals("/bayuser/login", login.getPath());
        assertTrue(login.getBody().readUtf8().contains("\"password\":\"pw\""));
        assertEquals("/bayuser/user_detail", server.takeRequest().getPath());
    }

    @Test
    public void aSessionTheServerRefusesIsClearedAndGoesToSignIn() throws Exception {
        PrivacyPrefs.setPrivacyNotice(app);
        signIn(app);
        // No login was made through the SDK here, so the single 401 ends with the user signed out.
        server.enqueue(new MockResponse().setResponseCode(401));

        Intent next = runSplash();

        assertEquals(LOGIN, next.getComponent().getClassName());
        assertFalse(UserUtils.isLoggedIn(app));
    }

    @Test
    public void afterThreeFailedRetriesTheUserGoesToSignIn() throws Exception {
        PrivacyPrefs.setPrivacyNotice(app);
        signIn(app);
        // Four 500s: the first request plus three retries, matching the request count of 4. The
        // user stays signed in but is still sent to sign-in.
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setResponseCode(500));
        }

        Intent next = runSplash();

        assertEquals(LOGIN, next.getComponent().getClassName());
        assertEquals(4, server.getRequestCount());
        assertTrue(UserUtils.isLoggedIn(app));
    }

    @Test
    public void theSplashShowsTodaysSavedQuote() throws Exception {
        File image = new File(app.getFilesDir(), "quote.jpg");
        new FileOutputStream(image).close();
        // An empty file is enough to serve as the image; the quote is saved under the key that
        // getQuoteKey(0) returns.
        DailyQuoteServiceImpl.save(app, new DailyQuoteServiceImpl().getQuoteKey(0),
                new DailyQuoteData("t", "Keep going.", "A", image.getAbsolutePath(), "u", "d"));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A single idle is enough for the saved quote's text to be shown.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Keep going.", ((TextView) splash.findViewById(R.id.splash_quote_content)).getText().toString());
    }

    @Test
    public void withoutPrivacyConsentTheSplashGoesNowhere() throws Exception {
        signIn(app);
        // Without a privacy notice, runSplash polls its full 5 seconds and returns null; the user
        // stays signed in.
        server.enqueue(new MockResponse().setBody("{\"id\":\"u1\"}"));

        assertNull(runSplash());
        assertTrue(UserUtils.isLoggedIn(app));
    }
}
