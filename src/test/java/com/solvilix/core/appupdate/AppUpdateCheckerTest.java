/*
 * Runs the update checker against a local mock server that answers with a release whose packages
 * field is a JSON array written inside a string. It then waits until the finish callback runs or a
 * dialog appears. setUp points the shared base URL at the server and drops the cached client so it
 * is rebuilt for that URL. tearDown drops it again. The two tests differ only in the package
 * channel: a matching channel must bring up the update dialog, and any other must finish without
 * one.
 */
package com.solvilix.core.appupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.core.appupdate.api.AppUpdateClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import app.res.ViewIds;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateCheckerTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * A one-element array, so the lambda in check can set it. It records that the checker's finish
     * callback ran.
     */
    private final boolean[] finished = new boolean[1];
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server.start();
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "brand", "model", "4.8");
        SBClient.BASE_API_V3_URL = server.url("/").toString();
        resetClient();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        resetClient();
    }

    private static void resetClient() throws Exception {
        // AppUpdateClient keeps the client of its first call; it is dropped so each test's server serves it.
        Field instance = AppUpdateClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private void check(String channel) throws Exception {
        // The packages value is a JSON string that holds an array, so its quotes are escaped
        // twice. Only the channel changes between tests, while the flavor stays stable64.
        server.enqueue(new MockResponse().setBody("{\"app_name\":\"Speak\",\"new_version\":\"6.0.0\","
                + "\"release_note\":\"fixes\",\"packages\":\"[{\\\"channel\\\":\\\"" + channel
                + "\\\",\\\"flavor\\\":\\\"stable64\\\",\\\"md5\\\":\\\"0\\\",\\\"size\\\":\\\"12M\\\","
                + "\\\"url\\\":\\\"http://localhost/speak.apk\\\"}]\"}"));
        new AppUpdateChecker(activity).checkForUpdate(activity, 5000L, () -> finished[0] = true);
        // Polls at most 100 times, 50 ms apart, about five seconds in all. The answer comes back
        // off the test thread, so each pass drains the main looper to deliver what was posted. The
        // loop stops as soon as the callback has run or a dialog exists.
        for (int i = 0; i < 100 && !finished[0] && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aPackageForThisFlavorAndChannelIsOfferedInTheUpdateDialog() throws Exception {
        check("stable64");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title joins a fixed label with new_version; the response's app_name is not what the
        // dialog shows.
        assertEquals("示例程序 6.0.0", ((TextView) dialog.findViewById(ViewIds.tv_title)).getText().toString());
        assertEquals("fixes", ((TextView) dialog.findViewById(ViewIds.tv_release_note)).getText().toString());

        // Declining the update must still reach the finish callback.
        dialog.findViewById(ViewIds.tv_not_update).performClick();
        assertTrue(finished[0]);
    }

    @Test
    public void noPackageForThisChannelFinishesWithoutADialog() throws Exception {
        // Only the channel differs from the dialog test, so it alone decides that no package
        // matches and the checker finishes silently.
        check("huawei");
        assertTrue(finished[0]);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
