/*
 * Tests several page-command listeners under Robolectric, each built on a WebViewHost that hostOf
 * wraps around a real activity. Each test feeds a listener URLs through onUrlLoading,
 * onPageStarted or its JS bridge. It then checks what the activity shows: whether it is finishing,
 * what intent it started, its action bar and system UI flags, and its pinned shortcuts. A true
 * return from onUrlLoading means the listener consumed the link, and false leaves it for others.
 * The host ignores lifecycle registration, so these listeners never get lifecycle callbacks.
 */
package com.solvilix.biz.web.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.web.handler.shortcut.ShortcutListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import webhost.WebViewHost;

@RunWith(RobolectricTestRunner.class)
public class PageCommandListenersTest {

    /**
     * BizActivity subclass that sets an AppCompat theme before super.onCreate, since AppCompat
     * reads the theme during creation; without it there is no support action bar for the immersive
     * test to check.
     */
    public static class Screen extends BizActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_DarkActionBar);
            super.onCreate(savedInstanceState);
        }
    }

    /**
     * Wraps an activity as a WebViewHost that returns the activity and forwards getIntent to it.
     * Lifecycle add and remove do nothing, so listeners that register for lifecycle callbacks
     * never receive them here.
     */
    private static WebViewHost hostOf(final Activity activity) {
        return new WebViewHost() {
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
    }

    @Test
    public void quitClosesTheScreenOnlyForTheQuitCommand() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        QuitListener listener = new QuitListener(hostOf(screen));

        // The path quit/later is not consumed and leaves the screen running, so the match is on
        // the exact quit path; the query string on the next link does not stop it from matching.
        assertFalse(listener.onUrlLoading("solvilix.native.app://webview/quit/later"));
        assertFalse(screen.isFinishing());
        assertTrue(listener.onUrlLoading("solvilix.native.app://webview/quit?from=page"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void openExternalAppFallsBackToTheStoreWhenTheAppIsMissing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OpenExternalAppListener listener = new OpenExternalAppListener(hostOf(activity));

        // An https URL with the same path is not consumed, so the listener matches on the native
        // scheme and not just the path.
        assertFalse(listener.onUrlLoading("https://example.com/external/app/open"));
        assertTrue(listener.onUrlLoading(
                "solvilix.native.app://external/app/open?link=com.example.words&market=com.example.words"));

        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=com.example.words", started.getDataString());
    }

    @Test
    public void aJumpLinkNoAppCanOpenIsStillConsumed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JumpExternalAppListener listener = new JumpExternalAppListener(hostOf(activity));
        // checkActivities(true) makes Robolectric throw when no activity resolves a started
        // intent, so neither target can open; the finally turns it off again because the setting
        // stays on the shared application.
        Shadows.shadowOf(activity.getApplication()).checkActivities(true);
        try {
            // url and fallback are each Uri.encode'd so their own scheme and query characters
            // survive as single parameter values; the listener must still return true after
            // failing to start either.
            assertTrue(listener.onUrlLoading("solvilix.native.app://external/app/jump?url="
                    + Uri.encode("otherapp://open") + "&fallback=" + Uri.encode("https://example.com/app")));
        } finally {
            Shadows.shadowOf(activity.getApplication()).checkActivities(false);
        }
    }

    @Test
    public void statusBarStyleOnAPlainHostChangesNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WindowListener listener = new WindowListener(hostOf(activity));

        // JsBridge is an inner class, so it is created through the listener instance; style 0 on a
        // plain Activity must run without throwing, and the isFinishing check only confirms the
        // screen is still up.
        listener.new JsBridge().changeStatusbarStyle(0);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void immersiveModeQueryHidesTheActionBarAndLaysOutUnderTheStatusBar() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        WindowListener listener = new WindowListener(hostOf(screen));

        // A false query value leaves the action bar showing; only true hides it and sets
        // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN on the decor view, so content lays out under the status
        // bar.
        listener.onPageStarted("https://example.com/page?solvilix_immersive_mode=false");
        assertTrue(screen.getSupportActionBar().isShowing());

        listener.onPageStarted("https://example.com/page?solvilix_immersive_mode=true");
        assertFalse(screen.getSupportActionBar().isShowing());
        int flags = screen.getWindow().getDecorView().getSystemUiVisibility();
        assertTrue((flags & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0);
    }

    @Test
    public void shortcutCommandPinsTheShortcutWithItsLoadedIcon() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Writes a 4x4 PNG into the cache dir so appIcon points at a file that decodes.
        File icon = new File(activity.getCacheDir(), "icon.png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShortcutListener listener = new ShortcutListener(hostOf(activity));
        ShortcutManager manager = activity.getSystemService(ShortcutManager.class);

        // Without a url parameter the command is still consumed, but nothing is pinned.
        assertTrue(listener.onUrlLoading("solvilix.native.app://shortcut/add?appId=words&appName=Words"));
        assertTrue(manager.getPinnedShortcuts().isEmpty());

        assertTrue(listener.onUrlLoading("solvilix.native.app://shortcut/add?appId=words&appName=Words"
                + "&url=https%3A%2F%2Fexample.com%2Fwords&appIcon=" + Uri.encode(icon.getAbsolutePath())));
        // Pinning completes asynchronously after the icon loads, so this polls up to 50 times, 50
        // ms apart (about 2.5 seconds), and idles the main looper each round so work posted back
        // to it runs.
        for (int i = 0; i < 50 && manager.getPinnedShortcuts().isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The shortcut id is the appId parameter.
        assertEquals("words", manager.getPinnedShortcuts().get(0).getId());
        assertEquals("https://example.com/words", manager.getPinnedShortcuts().get(0).getIntent().getDataString());
    }
}
