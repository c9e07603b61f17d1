/*
 * Drives the sign-in screen in Robolectric against a MockWebServer that stands in for the account
 * API. setUp points SBClient.BASE_API_URL at the server and clears the cached API singletons, so
 * their next call builds a client for that URL; tearDown puts the URL back and clears them again.
 * signIn opens the screen from the login intent, fills the fields and clicks. Each test then reads
 * the recorded requests in arrival order and polls the main looper with awaitMain until the UI
 * reaches the expected state. Responses are queued before the click, because MockWebServer answers
 * in the order they were enqueued.
 */
package com.solvilix.biz.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solvilix.R;
import com.solvilix.api.account.AccountApiService;
import com.solvilix.base.android.AppContext;
import com.solvilix.base.android.AppContextHolder;
import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.biz.account.user.UserAccountService;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.api.user.UserApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The sign-in screen the launcher sends a signed-out user to, signing in through the app's own API.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Captured at construction, before setUp overwrites the static field, so tearDown can restore
     * it; otherwise later tests in the same process would keep using a shut-down server.
     */
    private final String apiUrl = SBClient.BASE_API_URL;
    private MockWebServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Both context holders and the user agent are initialized by hand here, ahead of any
        // request the activity makes.
        AppContext.init(app);
        AppContextHolder.init(app);
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "robolectric", "robolectric", "4.8");
        server = new MockWebServer();
        server.start();
        // server.url("/") gives the server's base with a trailing slash, so paths such as
        // api/v1/account/login/ resolve under it. dropClients must run after this so no client
        // built for the old URL survives.
        SBClient.BASE_API_URL = server.url("/").toString();
        dropClients();
    }

    @After
    public void tearDown() throws Exception {
        SBClient.BASE_API_URL = apiUrl;
        dropClients();
        server.shutdown();
    }

    // the APIs keep the client of their first call
    private static void dropClients() throws Exception {
        // Each class must declare a static field named instance, or getDeclaredField throws
        // NoSuchFieldException and setUp fails. Passing null as the target works only because the
        // field is static.
        for (Class<?> c : new Class<?>[]{AccountApiService.class, UserApi.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /**
     * Uses the intent UserAccountService hands out rather than a bare one, so the screen opens the
     * way that intent describes. It also checks that the two-factor token row starts hidden before
     * anything is typed.
     */
    private LoginActivity signIn(String username, String password) throws Exception {
        Intent intent = new UserAccountService().getLoginIntent(app);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.two_factor_auth_container).getVisibility());
        ((EditText) activity.findViewById(R.id.username)).setText(username);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        // The click only starts the sign-in. The responses arrive later, so callers first wait on
        // the server and then on the main looper.
        activity.findViewById(R.id.login).performClick();
        return activity;
    }

    /**
     * Polls up to 100 times with 50 ms sleeps, about five seconds in all. After each sleep it runs
     * the queued main-looper tasks so callbacks posted from background work get delivered. On
     * timeout it returns silently and leaves failure to the caller's assertions.
     */
    private static void awaitMain(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void signingInSavesTheUserAndGoesHome() throws Exception {
        // The first queued answer serves the login PUT with status 0 and empty data. The second
        // serves the GET that follows and carries the user fields checked below, such as user_id
        // 42.
        server.enqueue(new MockResponse().setBody("{\"status_code\":0,\"data\":{}}"));
        server.enqueue(new MockResponse().setBody(
                "{\"status_code\":0,\"data\":{\"user_id\":42,\"username\":\"ann\",\"nickname\":\"Ann\"}}"));

        final LoginActivity activity = signIn("ann", "secret");

        RecordedRequest login = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("PUT /api/v1/account/login/ HTTP/1.1", login.getRequestLine());
        // With the two-factor row left hidden and untouched, the token parameter is sent empty.
        assertEquals("username=ann&password=secret&token=", login.getBody().readUtf8());
        assertEquals("GET", server.takeRequest(5, TimeUnit.SECONDS).getMethod());
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below can
        // still take it.
        awaitMain(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // The saved user and account are checked only after the next screen has started, because
        // the wait above is what shows both responses were handled.
        assertEquals(42, UserUtils.getUser(app).userId);
        assertEquals("ann", new UserAccountService().loadAccount(app).first);
        assertEquals("com.solvilix.speak.home.thiz.activity.HomeActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefusedSignInShowsTheServersErrorAndSavesNoUser() throws Exception {
        // A nonzero status_code with a msg is the refusal case. Only one response is queued, since
        // the test reads a single request.
        server.enqueue(new MockResponse().setBody("{\"status_code\":1,\"msg\":\"wrong password\"}"));

        LoginActivity activity = signIn("ann", "bad");

        assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
        // Waits until a dialog is both showing and has its message view; reading the text earlier
        // could find no view.
        awaitMain(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        String shown = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // startsWith rather than equals allows for text after the server's msg, and the shown text
        // doubles as the failure message.
        assertTrue(shown, shown.startsWith("wrong password"));
        // The stored user still has id 0, so the refused attempt saved nothing.
        assertEquals(0, UserUtils.getUser(app).userId);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anAccountWithTwoFactorAuthGetsTheTokenField() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status_code\":0,\"data\":{}}"));
        // Opened without an intent, unlike signIn, because only the username field is exercised.
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText username = activity.findViewById(R.id.username);
        username.setText("ann");
        // Calls the focus listener directly with hasFocus false to simulate leaving the field,
        // which sends the two-factor lookup for the typed name.
        username.getOnFocusChangeListener().onFocusChange(username, false);

        assertEquals("GET /api/v1/account/two_factor_auth/?username=ann HTTP/1.1",
                server.takeRequest(5, TimeUnit.SECONDS).getRequestLine());
        // If the wait timed out, the assertion on the next line is what fails.
        awaitMain(() -> activity.findViewById(R.id.two_factor_auth_container).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.two_factor_auth_container).getVisibility());
    }
}
