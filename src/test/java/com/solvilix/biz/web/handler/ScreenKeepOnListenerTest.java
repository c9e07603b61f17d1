/*
 * Verifies that ScreenKeepOnListener sets and clears FLAG_KEEP_SCREEN_ON on the host activity's
 * window from page commands, and clears it when destroyed. keptOn reads the flag from the window
 * attributes. The host ignores lifecycle registration, so the test calls onDestroy itself.
 */
package com.solvilix.biz.web.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import webhost.WebViewHost;

@RunWith(RobolectricTestRunner.class)
public class ScreenKeepOnListenerTest {

    private static final String ENABLE = "solvilix.native.app://webview/keep_screen_on/enable";
    private static final String DISABLE = "solvilix.native.app://webview/keep_screen_on/disable";

    /**
     * Masks the window attribute flags with FLAG_KEEP_SCREEN_ON; a nonzero result means the flag
     * is set.
     */
    private static boolean keptOn(Activity activity) {
        return (activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void pageCommandsTurnKeepScreenOnAndDestroyTurnsItOff() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewHost host = new WebViewHost() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public Intent getIntent() {
                return activity.getIntent();
            }

            @Override
            public void addLifecycleListener(LifecycleListener listener) {
            }

            @Override
            public void removeLifecycleListener(LifecycleListener listener) {
            }
        };
        ScreenKeepOnListener listener = new ScreenKeepOnListener(host);

        // A web URL with the same path is not a native call, and an unrelated page load is not
        // consumed and leaves the flag clear.
        assertFalse(listener.checkNativeCall("https://example.com/keep_screen_on/enable"));
        assertFalse(listener.onUrlLoading("https://example.com/"));
        assertFalse(keptOn(activity));

        assertTrue(listener.checkNativeCall(ENABLE));
        assertTrue(listener.onUrlLoading(ENABLE));
        assertTrue(keptOn(activity));

        assertTrue(listener.onUrlLoading(DISABLE));
        assertFalse(keptOn(activity));

        // Enables again before onDestroy, so the last check proves that destroying clears a flag
        // that was set and not one already off.
        listener.onUrlLoading(ENABLE);
        listener.onDestroy();
        assertEquals(false, keptOn(activity));
    }
}
