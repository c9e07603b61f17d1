/*
 * Writes an 8 by 8 PNG to the cache, opens GraffitiActivity on it with the path and from extras,
 * and taps next. FeedbackPreferences, fetched per context, carries the setup: sharing off and a
 * callback that stores the Uri it receives. The test polls until that Uri arrives, then checks
 * that a non-empty file named graffiti was written and that the activity is finishing.
 */
package com.solvilix.biz.snapshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.solvilix.biz.common.utils.StorageUtils;
import com.solvilix.speak.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class GraffitiActivityTest {

    @Test
    public void nextSavesTheDrawingAndHandsItToTheFeedbackCallback() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File shot = new File(context.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // A real PNG on disk gives the activity an image at the path extra; quality 100 makes
            // no difference for PNG, which is lossless.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StorageUtils.init(context);
        final AtomicReference<Uri> saved = new AtomicReference<>();
        // Sharing is turned off and the callback is set before the activity is built, so the tap
        // finds them both in place.
        FeedbackPreferences.getInstance(context).setSharingEnabled(false);
        FeedbackPreferences.getInstance(context).setCallback(new FeedbackPreferences.FeedbackCallback() {
            @Override
            public void onFeedback(Context c, Uri url) {
                saved.set(url);
            }
        });
        Intent intent = new Intent(context, GraffitiActivity.class)
                .putExtra("path", shot.getAbsolutePath()).putExtra("from", "test");
        GraffitiActivity activity = Robolectric.buildActivity(GraffitiActivity.class, intent).setup().get();

        activity.findViewById(R.id.biz_graffiti_next).performClick();
        // The save completes off the test thread; polls up to 50 times at 50 ms, idling the main
        // looper each round.
        for (int i = 0; i < 50 && saved.get() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        // The last name part of the callback's path must be graffiti, and a length above zero
        // shows the drawing was written, not just named.
        assertEquals("graffiti", new File(saved.get().getPath()).getName());
        assertTrue(new File(saved.get().getPath()).length() > 0);
        assertTrue(activity.isFinishing());
    }
}
