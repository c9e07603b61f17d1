/*
 * Exercises the activity that loads a page into a web view and saves it as an image. One test
 * drives the whole flow, from the page load to the result intent. The other calls the save step
 * directly with a wide bitmap.
 */
package com.solvilix.bay.biz.sharing.snapshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.solvilix.bay.biz.sharing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WebViewSnapshotActivityTest {

    @Test
    public void renderFinishedSignalSavesThePageAndHandsTheFileBack() throws Exception {
        WebViewSnapshotActivity activity = Robolectric.buildActivity(WebViewSnapshotActivity.class,
                WebViewSnapshotActivity.createIntent(RuntimeEnvironment.getApplication(), "http://localhost/card"))
                .setup().get();
        // Runs posted main-thread work so the page load has been issued before its URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        View x5 = activity.findViewById(R.id.biz_sharing_snapshot_webview);
        // The raw WebView is the first child of the layout view; its shadow records loads and
        // holds the installed client.
        WebView raw = (WebView) ((ViewGroup) x5).getChildAt(0);
        assertEquals("http://localhost/card", shadowOf(raw).getLastLoadedUrl());
        // Robolectric measures nothing: give the page a size to draw.
        x5.layout(0, 0, 300, 400);
        raw.layout(0, 0, 300, 400);
        // Ordinary links are left to the web view and do not end the activity.
        assertFalse(shadowOf(raw).getWebViewClient().shouldOverrideUrlLoading(raw, "http://localhost/next"));
        assertFalse(activity.isFinishing());
        // The render-finished link is consumed by the client and starts the save. The loop then
        // waits up to 100 rounds of 50 ms, about five seconds, idling the looper each round until
        // the activity finishes.
        assertTrue(shadowOf(raw).getWebViewClient().shouldOverrideUrlLoading(raw, "solvilix.native.app://webview/render-finished"));
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(WebViewSnapshotActivity.ACTIVITY_RESULT_CODE_SUCCESS, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra(WebViewSnapshotActivity.RESULT_INTENT_SUCCESS_FILE_PATH);
        assertTrue(new File(path).length() > 0);
    }

    @Test
    public void wideSnapshotIsScaledDownTo1080KeepingItsAspect() throws Exception {
        WebViewSnapshotActivity activity = Robolectric.buildActivity(WebViewSnapshotActivity.class,
                WebViewSnapshotActivity.createIntent(RuntimeEnvironment.getApplication(), "http://localhost/card"))
                .setup().get();
        // A 2160 by 1000 bitmap is wider than 1080, so it is scaled by 1080/2160 = 0.5, giving
        // 1080 by 500.
        File file = activity.saveBitmapToFile(Bitmap.createBitmap(2160, 1000, Bitmap.Config.ARGB_8888), 0);
        Bitmap saved = BitmapFactory.decodeFile(file.getAbsolutePath());
        assertEquals(1080, saved.getWidth());
        assertEquals(500, saved.getHeight());
    }
}
