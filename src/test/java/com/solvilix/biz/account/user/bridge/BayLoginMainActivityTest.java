/*
 * Opens the login main screen from the intent that UserApi, taken from ObjectRegistry, creates.
 * The v3 base URL points at a per-test MockWebServer. Each setUp queues a config reply with
 * mob_enabled false, leaving one-click sign-in without a provider. awaitNext drains the main
 * looper and polls the activity shadow for the next started screen. One test follows the fallback
 * to the password screen. The other installs the social app's package and walks the agreement
 * dialog: the protocol link opens the agreement page, and agreeing starts the third-party sign-in
 * screen.
 */
package com.solvilix.biz.account.user.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.biz.account.user.bayuser.login.BayLoginActivity;
import com.solvilix.biz.account.user.bayuser.social.BayThirdPartyLoginActivity;
import com.solvilix.speak.R;
import com.solvilix.speak.learning.intensive.news.NewsTestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.registry.ObjectRegistry;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import startup.StartupConfig;
import user.api.UserApi;

/**
 * The sign-in entry the app opens through UserApi (sign-out, the account row): one-click sign-in
 * falls back to the password screen where no one-click provider works; a social channel asks for
 * the agreement first.
 */
@RunWith(RobolectricTestRunner.class)
public class BayLoginMainActivityTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Captured at construction so tearDown can restore the static URL shared across tests.
     */
    private final String v3Url = SBClient.BASE_API_V3_URL;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server.start();
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "brand", "model", "4.8");
        SBClient.BASE_API_V3_URL = server.url("/").toString();
        // Queued in setUp so it is already waiting when open() creates the screen. mob_enabled
        // false is the reply under which the quick-login path has no one-click provider.
        server.enqueue(new MockResponse().setBody("{\"mob_enabled\":false}"));
    }

    @After
    public void tearDown() throws Exception {
        SBClient.BASE_API_V3_URL = v3Url;
        server.shutdown();
    }

    private BayLoginMainActivity open() {
        // Uses the same entry the app uses, so the screen gets the extras createLoginIntent really
        // puts in.
        Intent intent = ObjectRegistry.getInstance().get(UserApi.class).createLoginIntent(app);
        return Robolectric.buildActivity(BayLoginMainActivity.class, intent).setup().get();
    }

    /**
     * Each round idles the main looper first, so work posted by a click runs before the check. The
     * sleep gives background replies time to arrive. After 100 rounds, about five seconds, it
     * returns null and the caller fails on that null.
     */
    private static Intent awaitNext(BayLoginMainActivity screen) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void quickLoginWithNoOneClickProviderOpensThePasswordScreen() throws Exception {
        BayLoginMainActivity screen = open();
        // With no package for the social app installed, its entry is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.layout_wechat_container).getVisibility());

        NewsTestServer.click(screen.findViewById(R.id.quick_login));

        Intent next = awaitNext(screen);
        assertEquals(BayLoginActivity.class.getName(), next.getComponent().getClassName());
        // The default of -1 makes a missing mode extra fail. The fallback must pass mode 1.
        assertEquals(1, next.getIntExtra("mode", -1));
    }

    @Test
    public void wechatSignInWaitsForTheAgreementWhichLinksItsPage() throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registering a package with this name in Robolectric's package manager makes the app
        // count as installed. It is done before open() so the screen sees it from the start.
        shadowOf(app.getPackageManager()).installPackage(wechat);
        BayLoginMainActivity screen = open();

        NewsTestServer.click(screen.findViewById(R.id.layout_wechat_container));
        // The click alone starts nothing and only raises the agreement dialog.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_protocol).performClick();
        // The protocol link starts a page whose url extra equals StartupConfig's user agreement
        // URL. The same latest dialog is then used to agree.
        assertEquals(StartupConfig.getUserAgreementUrl(), shadowOf(screen).getNextStartedActivity().getStringExtra("url"));

        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BayThirdPartyLoginActivity.class.getName(), next.getComponent().getClassName());
        // The type extra must come through as 1. A default of -1 would expose a missing extra.
        assertEquals(1, next.getIntExtra("type", -1));
    }
}
