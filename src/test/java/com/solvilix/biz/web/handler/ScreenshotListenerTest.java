/*
 * Checks that DefaultWebViewListener tells the page about a screenshot only while the page is
 * started, and only for an image whose name marks it as a screenshot. Media is a content provider
 * on the MediaStore authority that answers every query with one row: id 7 and the name in sLatest.
 * The test notifies a change on the external images URI, idles the main looper to deliver it, and
 * counts the scripts the WebView2 proxy receives. The test drives the host's lifecycle listeners
 * itself with onStart and onStop.
 */
package com.solvilix.biz.web.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.solvilix.biz.common.BizActivity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.webview.core.WebView2;
import webhost.WebViewHost;

@RunWith(RobolectricTestRunner.class)
public class ScreenshotListenerTest {

    /**
     * Name of the newest image that Media returns; static so the provider instance Robolectric
     * creates reads what the test sets.
     */
    static String sLatest;

    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Builds the cursor on the caller's projection and adds a two-value row, which
            // MatrixCursor accepts only if the projection has exactly two columns, id first and
            // then the name.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{7L, sLatest});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aScreenshotWhileThePageIsStartedIsToldToThePageOnlyThen() throws Exception {
        // The manager keeps the context of its first caller; an earlier test's application is dropped.
        java.lang.reflect.Field instance = screenshot.ScreenshotManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Registers Media under MediaStore.AUTHORITY so MediaStore queries through the content
        // resolver reach it.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        final Activity activity = Robolectric.buildActivity(BizActivity.class).setup().get();
        final List<WebViewHost.LifecycleListener> lifecycle = new ArrayList<>();
        DefaultWebViewListener page = new DefaultWebViewListener(new WebViewHost() {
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
                lifecycle.add(listener);
            }

            @Override
            public void removeLifecycleListener(LifecycleListener listener) {
                lifecycle.remove(listener);
            }
        });
        final List<String> scripts = new ArrayList<>();
        WebView2 webView = (WebView2) Proxy.newProxyInstance(WebView2.class.getClassLoader(),
                new Class<?>[]{WebView2.class}, (proxy, method, args) -> {
                    if (method.getName().equals("evaluateJavascript")) {
                        scripts.add((String) args[0]);
                    }
                    Class<?> type = method.getReturnType();
                    // Returns false for boolean and 0 for int methods, because a proxy returning
                    // null for a primitive return type throws when unboxed; every other call gets
                    // null.
                    return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : null;
                });
        page.onCreate(webView, null);
        // Iterates over a copy so a listener that adds or removes listeners during onStart cannot
        // change the list mid-loop.
        for (WebViewHost.LifecycleListener listener : new ArrayList<>(lifecycle)) {
            listener.onStart();
        }

        // A name without the Screenshot_ prefix produces no script.
        sLatest = "IMG_0001.jpg";
        activity.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        ShadowLooper.idleMainLooper();
        assertEquals(0, scripts.size());

        // A name starting with Screenshot_ produces exactly one script, carrying
        // nativeBridge.onScreenCapture().
        sLatest = "Screenshot_20260101.png";
        activity.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        ShadowLooper.idleMainLooper();
        assertEquals(1, scripts.size());
        assertTrue(scripts.get(0).contains("nativeBridge.onScreenCapture()"));

        // After onStop, another change is notified while sLatest still holds the screenshot name,
        // and nothing is sent, so the count stays at 1.
        for (WebViewHost.LifecycleListener listener : new ArrayList<>(lifecycle)) {
            listener.onStop();
        }
        activity.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        ShadowLooper.idleMainLooper();
        assertEquals(1, scripts.size());
    }
}
