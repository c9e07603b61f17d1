/*
 * Robolectric test that attaches a ListenWebViewListener to a BayWebView inside a BizActivity and
 * feeds it page-start URLs. A URL without bay_wvbc_refresh=true adds no refresh overlay. A URL
 * with that flag adds the overlay to the web view's tree but hidden. A later URL without the flag
 * hides it again even after it was made visible, and onDestroy removes it from the tree.
 */
package com.solvilix.core.apm.webview.blankchecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.solvilix.biz.common.BizActivity;
import android.view.View;

import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.lib.webview.BayWebView;
import com.solvilix.speak.common.web.ListenWebViewListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import activity.ActivityWrapper;
import app.res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class BlankCheckListenerTest {

    @Test
    public void pagesAskingForTheRefreshOverlayGetItHiddenAndLoseItWhenThePageCloses() {
        // The user agent is initialised before the activity and web view are built.
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "robolectric", "robolectric", "4.8");
        Activity activity = Robolectric.buildActivity(BizActivity.class).setup().get();
        BayWebView web = new BayWebView(activity);
        activity.setContentView(web);
        // the app's web pages get the check from the handlers the APM module registered at boot
        ListenWebViewListener listener = new ListenWebViewListener(new ActivityWrapper(activity));
        // The listener receives its web view through onCreate before any page event is fed to it.
        listener.onCreate(web, null);

        listener.onPageStarted("https://web.example/page");
        // A URL without the flag adds no overlay.
        assertNull(web.findViewById(ViewIds.btn_blank_refresh));

        listener.onPageStarted("https://web.example/page?bay_wvbc_refresh=true");
        View button = web.findViewById(ViewIds.btn_blank_refresh);
        assertNotNull(button);
        // The button's parent is the overlay container whose visibility the listener controls. It
        // is present but GONE until something shows it.
        assertEquals(View.GONE, ((View) button.getParent()).getVisibility());

        // shown over a blank page, the overlay goes when the user moves on to a page without the flag
        ((View) button.getParent()).setVisibility(View.VISIBLE);
        listener.onPageStarted("https://web.example/next");
        assertEquals(View.GONE, ((View) button.getParent()).getVisibility());

        listener.onDestroy();
        // After onDestroy the button can no longer be found under the web view.
        assertNull(web.findViewById(ViewIds.btn_blank_refresh));
    }
}
