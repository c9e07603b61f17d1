/*
 * Checks BayLoginBindPhoneWebListener with a WebViewHost backed by a plain BizActivity. While the
 * bind-phone page loads, the activity stays open. Once a URL on the root path loads, the listener
 * returns true and finishes the activity. The host's lifecycle methods do nothing, since the test
 * has no lifecycle to report.
 */
package com.solvilix.biz.account.user.bayuser.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.solvilix.biz.common.BizActivity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import webhost.WebViewHost;

@RunWith(RobolectricTestRunner.class)
public class BayLoginBindPhoneWebListenerTest {

    @Test
    public void thePhoneBindPageClosesWhenItGoesToTheRootPath() {
        final Activity activity = Robolectric.buildActivity(BizActivity.class).setup().get();
        BayLoginBindPhoneWebListener listener = new BayLoginBindPhoneWebListener(new WebViewHost() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public Intent getIntent() {
                return activity.getIntent();
            }

            @Override
            public void addLifecycleListener(LifecycleListener l) {
            }

            @Override
            public void removeLifecycleListener(LifecycleListener l) {
            }
        });

        // A query that names the root path as next does not count, so the page's own path is what
        // decides.
        listener.onUrlLoading("https://web.vocab.example/account/bind-phone?next=/");
        assertFalse(activity.isFinishing());
        // The root path still counts with a query attached, and true reports the load as handled
        // by the listener.
        assertTrue(listener.onUrlLoading("https://web.vocab.example/?done=1"));
        assertTrue(activity.isFinishing());
    }
}
