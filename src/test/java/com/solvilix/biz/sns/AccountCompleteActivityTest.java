/*
 * Opens AccountCompleteActivity through its createIntent as user 7 with backend wechat, after the
 * app context, the user agent and a LoginConfig are set up. It checks which page the WebView loads
 * and how the activity's WebViewClient treats later URLs. setUp points SBClient's static API
 * address at a MockWebServer and clears UserApi's static instance so the next client targets it;
 * tearDown restores the address and clears the instance again. URLs are fed straight to
 * shouldOverrideUrlLoading, so the test decides exactly what the client sees.
 */
package com.solvilix.biz.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvilix.base.android.AppContext;
import com.solvilix.base.android.AppContextHolder;
import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.api.user.UserApi;
import com.solvilix.biz.common.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import app.registry.ObjectRegistry;
import login.LoginConfig;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The account change screen opened from its own createIntent, as a WeChat-signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class AccountCompleteActivityTest {

    /**
     * Read when the test instance is created, before setUp overwrites the static, so tearDown can
     * restore it.
     */
    private final String apiUrl = SBClient.BASE_API_URL;
    private MockWebServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        AppContextHolder.init(app);
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "robolectric", "robolectric", "4.8");
        ObjectRegistry.getInstance().register(LoginConfig.class,
                new LoginConfig.Builder("wx_test", "weibo_test", "qq_test", "speakapp").build());
        User user = new User();
        user.userIdStr = "7";
        user.backend = "wechat";
        UserUtils.saveUser(app, user);
        server = new MockWebServer();
        server.start();
        SBClient.BASE_API_URL = server.url("/").toString();
        // UserApi keeps one static client, so clearing it makes the test's first account request
        // build a client for the new address.
        dropClient();
    }

    @After
    public void tearDown() throws Exception {
        SBClient.BASE_API_URL = apiUrl;
        dropClient();
        server.shutdown();
    }

    private static void dropClient() throws Exception {
        Field f = UserApi.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    private static AccountCompleteActivity open(String code) {
        return Robolectric.buildActivity(AccountCompleteActivity.class,
                AccountCompleteActivity.createIntent(RuntimeEnvironment.getApplication(), code)).setup().get();
    }

    private static boolean follow(AccountCompleteActivity activity, String url) {
        // Takes the client the activity installed from the WebView's shadow and calls it as the
        // WebView would; true means the activity handled the URL itself.
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        return client.shouldOverrideUrlLoading((WebView) activity.webView, url);
    }

    @Test
    public void opensTheChangePageOfTheUsersBackendOrCompletesAWechatCode() {
        String page = shadowOf(open(null).webView).getLastLoadedUrl();
        // Without a code, the change page for the saved backend is loaded, here wechat.
        assertEquals(SBClient.BASE_WEB_URL + "social/change/wechat/", page);

        String complete = shadowOf(open("c0de").webView).getLastLoadedUrl();
        // With a code, the complete page carries the code, a state of 32 lowercase hex characters
        // that varies per call, and action=change; Pattern.quote keeps the URL's own characters
        // literal in the regex.
        assertTrue(complete, complete.matches(java.util.regex.Pattern.quote(SBClient.BASE_WEB_URL
                + "social/complete/wechat/?code=c0de&state=") + "[0-9a-f]{32}&action=change"));
    }

    @Test
    public void aSecondOpeningForAnotherBackendLoadsThatBackendsChangePage() {
        ActivityController<AccountCompleteActivity> wechat = Robolectric.buildActivity(AccountCompleteActivity.class,
                AccountCompleteActivity.createIntent(app, null)).setup();
        assertEquals(SBClient.BASE_WEB_URL + "social/change/wechat/", shadowOf(wechat.get().webView).getLastLoadedUrl());
        wechat.destroy();

        // The saved user's backend changes between openings, showing each opening reads it from
        // storage rather than from the earlier activity.
        User user = UserUtils.getUser(app);
        user.backend = "weibo";
        UserUtils.saveUser(app, user);
        ActivityController<AccountCompleteActivity> weibo = Robolectric.buildActivity(AccountCompleteActivity.class,
                AccountCompleteActivity.createIntent(app, null)).setup();
        assertEquals(SBClient.BASE_WEB_URL + "social/change/weibo/", shadowOf(weibo.get().webView).getLastLoadedUrl());
        weibo.destroy();
    }

    @Test
    public void theSuccessPageRefreshesTheAccountOnceAndCloses() throws Exception {
        // The single queued response is the refreshed user, now with backend weibo.
        server.enqueue(new MockResponse().setBody(
                "{\"status_code\":0,\"data\":{\"user_id\":7,\"username\":\"ann\",\"backend\":\"weibo\"}}"));
        AccountCompleteActivity activity = open(null);

        assertTrue(follow(activity, SBClient.BASE_WEB_URL + "social/change/wechat/success/"));
        // The success URL is sent twice, and the request count checked at the end shows only one
        // account request goes out.
        assertTrue(follow(activity, SBClient.BASE_WEB_URL + "social/change/wechat/success/"));

        // takeRequest waits up to 5 seconds for the refresh and checks it hit the account user
        // path.
        assertEquals("/api/v1/account/user/", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        // Polls up to 100 times at 50 ms, idling the main looper so the response's callback can
        // store the user and finish the activity.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        // weibo here can only have come from the response body, so the refreshed user was saved.
        assertEquals("weibo", UserUtils.getUser(app).backend);
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void wechatSignInWithoutTheWechatAppTellsTheUserAndCloses() {
        AccountCompleteActivity activity = open(null);

        // The activity claims the wechat login link; with no WeChat app installed, it shows the
        // toast checked below and finishes.
        assertTrue(follow(activity, SBClient.BASE_WEB_URL + "social/login/wechat/?next=/"));

        assertEquals("\u8bf7\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
