/*
 * Opens BayBindPhoneActivity against a MockWebServer set as the v3 base URL. Answers are queued in
 * the order the screen asks: first the user detail, then, for a user without a phone, the
 * one-click check, and finally the bind. A phone entry in socials makes the screen finish with
 * RESULT_OK at once. Otherwise the test fills in the number and SMS code, ticks the protocol box
 * and submits. awaitFinish polls the main looper until the screen is finishing.
 */
package com.solvilix.biz.account.user.bayuser.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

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

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The bind-phone step after a third-party sign-in: a user who has a phone is done at once; one
 * without gets the SMS form (no one-click provider works here) and binds with a code.
 */
@RunWith(RobolectricTestRunner.class)
public class BayBindPhoneActivityTest {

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

    private static BayBindPhoneActivity open() {
        return Robolectric.buildActivity(BayBindPhoneActivity.class,
                BayBindPhoneActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
    }

    /**
     * Runs up to 100 rounds of 50 ms with main-looper tasks run each round. On timeout it ends
     * quietly, so the result-code assertion is the real check.
     */
    private static void awaitFinish(Activity screen) throws Exception {
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aUserWithAPhoneIsDoneAtOnce() throws Exception {
        // A socials entry whose provider_name is phone marks the user as already having a phone.
        server.enqueue(new MockResponse().setBody("{\"id\":\"7\",\"socials\":[{\"provider_name\":\"phone\"}]}"));
        BayBindPhoneActivity screen = open();

        assertEquals("/bayuser/user_detail", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        awaitFinish(screen);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void aUserWithoutAPhoneBindsOneWithAnSmsCode() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"id\":\"7\",\"socials\":[]}"));
        // mob_enabled false rules out the one-click provider, leaving the SMS form to show.
        server.enqueue(new MockResponse().setBody("{\"mob_enabled\":false}"));
        BayBindPhoneActivity screen = open();
        // Only the detail request is taken here. The fixed 20 idle rounds, about one second, give
        // the screen time to handle both answers and show the form before typing starts.
        server.takeRequest(5, TimeUnit.SECONDS);
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        ((EditText) screen.findViewById(R.id.et_phone_number)).setText("13800138000");
        ((EditText) screen.findViewById(R.id.et_sms_code)).setText("123456");
        // The enter button is already enabled once the number and code are filled in, before the
        // protocol box is ticked.
        assertTrue(screen.findViewById(R.id.enter).isEnabled());
        ((android.widget.CheckBox) screen.findViewById(R.id.cb_protocol)).setChecked(true);
        server.enqueue(new MockResponse().setBody("{\"id\":\"7\"}"));
        screen.findViewById(R.id.enter).performClick();

        RecordedRequest bind = null;
        // Takes up to three requests and stops at the bind path, because requests not yet taken,
        // such as the one-click check, may sit ahead of it on the server.
        for (int i = 0; i < 3 && (bind == null || !"/bayuser/auth/phone".equals(bind.getPath())); i++) {
            bind = server.takeRequest(5, TimeUnit.SECONDS);
        }
        assertEquals("/bayuser/auth/phone", bind.getPath());
        // The bind body is JSON and must carry the typed phone number.
        assertTrue(bind.getBody().readUtf8().contains("\"phone_number\":\"13800138000\""));
        awaitFinish(screen);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
