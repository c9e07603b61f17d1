/*
 * Drives the social sign-in screen through its WebView and WebViewClient. The Weibo intent loads
 * the server's callback URL with the token and uid. Once the page moves to a URL outside the
 * social pages, sign-in hands off to an activity with the login action. The share intent finishes
 * with RESULT_OK at the same point. A third test checks that starting Weibo sign-in from signup
 * shows the SDK's refusal.
 */
package com.solvilix.biz.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvilix.R;
import com.solvilix.base.http.SBClient;
import com.solvilix.biz.account.signup.telephone.activity.TelephoneSignupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The social sign-in web page: it loads the server's callback for the token it is given and, once
 * the site leaves the social pages, hands the session on.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartAuthLoginActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aWeiboTokenLoadsTheCallbackAndTheSitesPageEndsTheSignIn() {
        ThirdPartAuthLoginActivity activity = Robolectric.buildActivity(ThirdPartAuthLoginActivity.class,
                ThirdPartAuthLoginActivity.createWeiboIntent(app, "tok", "u1")).setup().get();
        WebView webView = activity.findViewById(R.id.content);
        String loaded = shadowOf(webView).getLastLoadedUrl();
        // The state parameter at the end is present, but its value is not checked.
        assertTrue(loaded, loaded.startsWith(SBClient.BASE_WEB_URL + "social/complete/weibo/?access_token=tok&uid=u1&state="));

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Returning false for the social login page lets the WebView keep loading it. Any other
        // page of the site is taken over by the screen.
        assertFalse(client.shouldOverrideUrlLoading(webView, SBClient.BASE_WEB_URL + "social/login/weibo/"));
        assertTrue(client.shouldOverrideUrlLoading(webView, SBClient.BASE_WEB_URL + "home/"));

        // After taking over, the screen hides the page, shows the loading view, and starts the
        // activity with the third-party login action.
        assertEquals(View.GONE, webView.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading).getVisibility());
        assertEquals("com.solvilix.thirdpart.login", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void theShareFlowReturnsOkWithoutSigningIn() {
        ThirdPartAuthLoginActivity activity = Robolectric.buildActivity(ThirdPartAuthLoginActivity.class,
                ThirdPartAuthLoginActivity.createShareIntent(app, "tok", "u1")).setup().get();
        WebView webView = activity.findViewById(R.id.content);
        // For the share flow, leaving the social pages sets RESULT_OK and finishes the screen
        // without starting a sign-in or hiding the page.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, SBClient.BASE_WEB_URL);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertEquals(View.VISIBLE, webView.getVisibility());
    }

    @Test
    public void weiboSignInFromSignupReportsTheSdksRefusal() {
        TelephoneSignupActivity signup = Robolectric.buildActivity(TelephoneSignupActivity.class,
                TelephoneSignupActivity.createIntent(app)).setup().get();
        // performClick fires even on a GONE view, so the click handler runs here despite the
        // container being hidden.
        assertEquals(View.GONE, signup.findViewById(R.id.weibo_container).getVisibility());
        signup.findViewById(R.id.weibo_container).performClick();

        // The failure string is formatted with an empty reason to get its prefix, so any reason
        // after that prefix matches.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.biz_sns_auth_failure, "")));
        assertEquals(null, shadowOf(signup).getNextStartedActivity());
    }
}
