/*
 * Drives BayThirdPartyLoginActivity under Robolectric against a local server, with SBClient's v3
 * base URL pointed at it for each test. Type 1 with its social app not installed ends at once with
 * a toast. A later RESULT_OK for request 521 makes it fetch the user detail and start
 * BayBindPhoneActivity. Type 2 with its package installed keeps the screen open with no toast.
 */
package com.solvilix.biz.account.user.bayuser.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SolvilixUserAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The third-party sign-in step the login main screen opens: without the social app it ends; once
 * the bind screen answers OK it loads the user and goes on to the bind-phone step.
 */
@RunWith(RobolectricTestRunner.class)
public class BayThirdPartyLoginActivityTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Keeps the static base URL from before the test so tearDown can put it back for later tests
     * in the same process.
     */
    private final String v3Url = SBClient.BASE_API_V3_URL;

    @Before
    public void setUp() throws Exception {
        server.start();
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "brand", "model", "4.8");
        // The v3 base is a mutable static, so the user-detail call made below goes to this server.
        SBClient.BASE_API_V3_URL = server.url("/").toString();
    }

    @After
    public void tearDown() throws Exception {
        SBClient.BASE_API_V3_URL = v3Url;
        server.shutdown();
    }

    @Test
    public void withoutWechatTheSignInEnds_andABoundAccountGoesOnToThePhoneStep() throws Exception {
        BayThirdPartyLoginActivity screen = Robolectric.buildActivity(BayThirdPartyLoginActivity.class,
                BayThirdPartyLoginActivity.newIntent(RuntimeEnvironment.getApplication(), 1)).setup().get();
        // With no package for sign-in type 1, the screen finishes during setup and shows the
        // install-first toast.
        assertTrue(screen.isFinishing());
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

        server.enqueue(new MockResponse().setBody("{\"id\":\"7\",\"socials\":[]}"));
        // Even though the screen is finishing, it still handles the bind screen's result, request
        // code 521, with RESULT_OK and no data.
        screen.onActivityResult(521, Activity.RESULT_OK, null);
        // Waits up to 5 seconds for the user-detail request, which is sent off the main thread.
        assertEquals("/bayuser/user_detail", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        Intent next = null;
        // Polls up to 100 times, every 50 ms, idling the main looper so the posted result can run
        // and start the next screen.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(BayBindPhoneActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withWeiboInstalledButNotYetAuthorizedTheWeiboSignInStarts() {
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        // Registers the package with the shadow package manager so the screen's installed-app
        // check for sign-in type 2 passes.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weibo);
        BayThirdPartyLoginActivity screen = Robolectric.buildActivity(BayThirdPartyLoginActivity.class,
                BayThirdPartyLoginActivity.newIntent(RuntimeEnvironment.getApplication(), 2)).setup().get();
        assertFalse(screen.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
