/*
 * Walks the mail and phone sign-up screens through AccountTestServer, which owns the mock server.
 * Each test queues answers with answer or refuse before the action that sends the request, and
 * reads requests back in order with request. It follows the flow by taking the intent a screen
 * started through next and building the next activity from it. The final checks on the saved user
 * show that the flow ended signed in, and stop in tearDown releases the server after every test.
 */
package com.solvilix.biz.account.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.solvilix.R;
import com.solvilix.biz.account.AccountTestServer;
import com.solvilix.biz.account.signup.email.ConfirmEmailActivity;
import com.solvilix.biz.account.signup.email.EmailSignupActivity;
import com.solvilix.biz.account.signup.telephone.activity.SettingPasswordActivity;
import com.solvilix.biz.account.signup.telephone.activity.TelephoneSignupActivity;
import com.solvilix.biz.account.user.UserAccountService;
import com.solvilix.biz.common.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * Sign-up by mail and by phone, each screen opened from the intent the one before starts.
 */
@RunWith(RobolectricTestRunner.class)
public class SignupFlowTest {

    private Application app;
    private AccountTestServer test;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        test = new AccountTestServer(app);
    }

    @After
    public void tearDown() throws Exception {
        test.stop();
    }

    /**
     * Waits through AccountTestServer.awaitMain until the screen has started something, then
     * removes that intent from the queue so a later call sees the next one. Intents into the
     * account package must also resolve through the package manager, so a screen absent from the
     * manifest fails here rather than at runtime.
     */
    private static Intent next(final Activity activity) throws Exception {
        AccountTestServer.awaitMain(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // the manifest declares it
        if (intent.getComponent().getClassName().startsWith("com.solvilix.biz.account.")) {
            assertNotNull(intent.toString(), activity.getPackageManager().resolveActivity(intent, 0));
        }
        return intent;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Takes the next recorded request, waiting up to five seconds, and joins its request line and
     * body with two spaces. A GET has an empty body, so the string ends in those two spaces, as
     * the verify assertion shows. If nothing arrives, takeRequest returns null and this throws.
     */
    private String request() throws Exception {
        RecordedRequest r = test.server().takeRequest(5, TimeUnit.SECONDS);
        return r.getRequestLine() + "  " + r.getBody().readUtf8();
    }

    @Test
    public void aFreeMailIsConfirmedThenTheAccountIsMadeAndSignedIn() throws Exception {
        // The account-verify lookup is refused, so the address counts as free and the flow moves
        // on to confirmation.
        test.refuse("not registered");
        EmailSignupActivity signup = Robolectric.buildActivity(EmailSignupActivity.class,
                EmailSignupActivity.createIntent(app)).setup().get();
        type(signup, R.id.email, "ann@mail.example");
        type(signup, R.id.username, "ann");
        type(signup, R.id.password1, "pw");
        type(signup, R.id.password2, "pw");
        signup.findViewById(R.id.signup).performClick();
        // The at sign in the mail address goes out percent-encoded as %40 in the query.
        assertEquals("GET /api/v1/account/account_verify/?account=ann%40mail.example HTTP/1.1  ", request());

        // Queued before the confirm screen is built. The first answers the create POST, and the
        // second supplies the user record with id 42 that ends up saved.
        test.answer("{}");
        test.answer("{\"user_id\":42,\"username\":\"ann\"}");
        ConfirmEmailActivity confirm = Robolectric.buildActivity(ConfirmEmailActivity.class, next(signup)).setup().get();
        confirm.findViewById(R.id.signup).performClick();
        // startsWith because the agree value and anything after it are not pinned.
        assertTrue(request().startsWith("POST /api/v1/account/create/ HTTP/1.1  username=ann&email=ann%40mail.example&password1=pw&password2=pw&agree="));
        assertEquals("com.solvilix.speak.home.thiz.activity.HomeActivity", next(confirm).getComponent().getClassName());
        assertEquals(42, UserUtils.getUser(app).userId);
        assertEquals("ann", new UserAccountService().loadAccount(app).first);
    }

    @Test
    public void theCodeButtonWaitsForElevenDigits() {
        TelephoneSignupActivity signup = Robolectric.buildActivity(TelephoneSignupActivity.class,
                TelephoneSignupActivity.createIntent(app)).setup().get();
        type(signup, R.id.telephone_number, "1380000000");
        assertFalse(signup.findViewById(R.id.get_verification_code).isEnabled());
        type(signup, R.id.telephone_number, "13800000000");
        assertTrue(signup.findViewById(R.id.get_verification_code).isEnabled());
    }

    @Test
    public void aCheckedCodeLetsThePhoneAccountSetItsPasswordAndStartSignedIn() throws Exception {
        // The key k9 from this answer is carried over to the password screen and must come back in
        // the mobile_profile POST below.
        test.answer("{\"key\":\"k9\"}");
        TelephoneSignupActivity signup = Robolectric.buildActivity(TelephoneSignupActivity.class,
                TelephoneSignupActivity.createIntent(app)).setup().get();
        type(signup, R.id.telephone_number, "13800000000");
        type(signup, R.id.verification_code, "4321");
        signup.findViewById(R.id.signup).performClick();
        assertEquals("PUT /api/v1/account/mobile_verification/ HTTP/1.1  mobile=13800000000&code=4321&verify_event=solvilix_verify_registration",
                request());

        // next also confirms the manifest declares this account-package screen before its class is
        // compared.
        Intent intent = next(signup);
        assertEquals(SettingPasswordActivity.class.getName(), intent.getComponent().getClassName());
        test.answer("{}");
        // Queued before the submit click, this second answer carries user id 43, which is then
        // expected as the saved user.
        test.answer("{\"user_id\":43,\"username\":\"13800000000\"}");
        SettingPasswordActivity password = Robolectric.buildActivity(SettingPasswordActivity.class, intent).setup().get();
        type(password, R.id.password, "pw");
        type(password, R.id.confirm_password, "pw");
        password.findViewById(R.id.submit).performClick();

        assertEquals("POST /api/v1/account/mobile_profile/ HTTP/1.1  mobile=13800000000&key=k9&password1=pw&password2=pw", request());
        // The phone flow restarts from the splash screen, whereas the mail flow goes straight
        // home.
        assertEquals("com.solvilix.speak.startup.activity.SplashActivity", next(password).getComponent().getClassName());
        assertEquals(43, UserUtils.getUser(app).userId);
    }
}
