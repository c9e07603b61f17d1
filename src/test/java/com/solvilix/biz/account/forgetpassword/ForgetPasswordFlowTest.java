/*
 * Walks the password reset from the sign-in screen onward, using AccountTestServer. next waits for
 * the activity each screen starts, and the test builds the following screen from that intent. For
 * each step the test queues the server's reply, types into the fields, clicks, then checks the
 * form body. The phone path goes through a code request, a code check that returns a key, and the
 * reset. The mail path sends the address directly.
 */
package com.solvilix.biz.account.forgetpassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.solvilix.R;
import com.solvilix.biz.account.AccountTestServer;
import com.solvilix.biz.account.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/**
 * The password reset, from the sign-in screen's forget-password link to the success page.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordFlowTest {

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
     * Polls until the screen has started an activity, then takes that intent. Intents for classes
     * outside the com.solvilix.biz.account package are returned without the manifest check.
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

    private ForgetPasswordEntranceActivity openEntrance() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forget_password).performClick();
        Intent intent = next(login);
        return Robolectric.buildActivity(ForgetPasswordEntranceActivity.class, intent).setup().get();
    }

    @Test
    public void aPhoneGetsACodeAndTheCheckedKeySetsTheNewPassword() throws Exception {
        ForgetPasswordEntranceActivity entrance = openEntrance();
        type(entrance, R.id.account, "13800000000");
        entrance.findViewById(R.id.next).performClick();

        // The reply is queued only after next is clicked. The verification screen sends the code
        // request while it is being built, so this reply has to be queued before it.
        test.answer("{}");
        TelephoneVerificationActivity verification = Robolectric.buildActivity(TelephoneVerificationActivity.class,
                next(entrance)).setup().get();
        assertEquals("mobile=13800000000&verify_event=solvilix_verify_reset_password",
                test.server().takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
        assertEquals("13800000000", ((TextView) verification.findViewById(R.id.phone_number)).getText().toString());

        // The key "k1" from this reply is what the reset request below sends along with the phone
        // number.
        test.answer("{\"key\":\"k1\"}");
        type(verification, R.id.verification_code, "1234");
        verification.findViewById(R.id.next).performClick();
        assertEquals("mobile=13800000000&code=1234&verify_event=solvilix_verify_reset_password",
                test.server().takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, next(verification)).setup().get();

        test.answer("{}");
        type(reset, R.id.password1, "pw2");
        type(reset, R.id.password2, "pw2");
        reset.findViewById(R.id.submit).performClick();
        // The reset carries the phone number, the key from the code check, and both passwords,
        // sent as a PUT.
        assertEquals("PUT /api/v1/account/reset_password/ HTTP/1.1  mobile=13800000000&key=k1&password1=pw2&password2=pw2",
                request());
        ResetPasswordSuccessActivity success = Robolectric.buildActivity(ResetPasswordSuccessActivity.class, next(reset)).setup().get();
        assertEquals(app.getString(R.string.biz_text_phone_info),
                ((TextView) success.findViewById(R.id.phone_or_email)).getText().toString());
    }

    /**
     * Joins the request line and the body with two spaces, so a single assertion checks the
     * method, path and form.
     */
    private String request() throws Exception {
        okhttp3.mockwebserver.RecordedRequest r = test.server().takeRequest(5, TimeUnit.SECONDS);
        return r.getRequestLine() + "  " + r.getBody().readUtf8();
    }

    @Test
    public void aMailAddressGetsTheResetMailAndThePageShowsIt() throws Exception {
        // On the mail path, the entrance sends the reset request itself, so the reply is queued
        // before the screen exists.
        test.answer("{}");
        ForgetPasswordEntranceActivity entrance = openEntrance();
        type(entrance, R.id.account, " ann@mail.example ");
        entrance.findViewById(R.id.next).performClick();

        // The address is trimmed of its surrounding spaces before sending, and @ is encoded as
        // %40.
        assertEquals("PUT /api/v1/account/reset_password/ HTTP/1.1  email=ann%40mail.example", request());
        ResetPasswordSuccessActivity success = Robolectric.buildActivity(ResetPasswordSuccessActivity.class, next(entrance)).setup().get();
        assertEquals("ann@mail.example", ((TextView) success.findViewById(R.id.show_recover_info)).getText().toString());
        // The success page shows the address with the email-check text, while the phone path shows
        // the phone info text instead.
        assertEquals(app.getString(R.string.biz_text_email_check),
                ((TextView) success.findViewById(R.id.show_recover_info_more)).getText().toString());
    }

    @Test
    public void passwordsThatDifferAreNotSent() {
        // The reset screen is opened directly with a phone number and key. Mismatched passwords
        // send nothing and start no next screen.
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class,
                ResetPasswordActivity.createIntent(app, "13800000000", "k1")).setup().get();
        type(reset, R.id.password1, "pw2");
        type(reset, R.id.password2, "pw3");
        reset.findViewById(R.id.submit).performClick();

        assertEquals(0, test.server().getRequestCount());
        assertNull(shadowOf(reset).getNextStartedActivity());
    }
}
