/*
 * Builds single setting rows from the application context, clicks their views and checks the
 * stored result through PrefStore or the file system. The update row test gives the shared
 * ExtensiveTestServer a dispatcher that answers only the hotfix release path. It polls the main
 * looper until the row's text shows the returned version, then drains the server's recorded
 * requests and clears AppUpdateClient's static instance. tearDown puts a plain QueueDispatcher
 * back on that server whenever a test here used it, so later tests get queue behaviour again.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.solvilix.biz.common.UserUtils;
import com.solvilix.core.appupdate.api.AppUpdateClient;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ap.UpdateCard;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;
import prefs.PrefStore;
import w8.CleanupItem;
import w8.Subscriptions;
import w8.SubtitleFactory;

/**
 * The settings screen's rows: what a tap saves under the keys the rest of the app reads, and the
 * update row's answer from the release server.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingRowsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set only by the update test. It stays null in the others, so tearDown skips them.
     */
    private MockWebServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.setDispatcher(new QueueDispatcher());
        }
    }

    @Test
    public void subtitleRowStepsThroughTheModesAndWrapsToAll() {
        SubtitleFactory row = new SubtitleFactory(context);
        // The pref key carries the current user id, so each user keeps their own mode.
        String key = "subtitle_mode" + UserUtils.getUserId(context);
        row.getView().performClick();
        // -1 stands for nothing stored. The first click stores 1.
        assertEquals(1, PrefStore.getInt(context, key, -1));
        row.getView().performClick();
        row.getView().performClick();
        row.getView().performClick();
        // After four clicks in all the stored value is back at 0, so the row wraps instead of
        // counting past its last mode.
        assertEquals(0, PrefStore.getInt(context, key, -1));
    }

    @Test
    public void translationRowFlipsFromItsDefault() {
        // The default passed to getBoolean is true, so the check passes only if a false value was
        // actually stored.
        new Subscriptions(context, true).getView().performClick();
        assertFalse(PrefStore.getBoolean(context, "sp_translate", true));
    }

    @Test
    public void cleanupRowEmptiesTheCacheButKeepsTheFolder() throws Exception {
        // A nested folder holding a 2 KB file gives the cleanup both a file and a directory to
        // remove.
        File dir = new File(context.getCacheDir(), "sub");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "a.bin"))) {
            out.write(new byte[2048]);
        }
        new CleanupItem(context).getView().performClick();
        // The cache folder itself must survive while its contents, the subfolder included, are
        // gone.
        assertTrue(context.getCacheDir().exists());
        assertEquals(0, context.getCacheDir().listFiles().length);
    }

    @Test
    public void updateRowShowsTheServersNewerVersion() throws Exception {
        server = ExtensiveTestServer.get();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the hotfix release path gets the JSON with version 99.0.0. Any other
                // request, including late ones from earlier screens, gets a 404.
                return request.getPath().startsWith("/lune/app_hotfix_release")
                        ? new MockResponse().setHeader("Content-Type", "application/json").setBody(
                        "{\"app_name\":\"speak\",\"new_version\":\"99.0.0\",\"release_note\":\"\",\"packages\":\"[]\"}")
                        : new MockResponse().setResponseCode(404);
            }
        });
        UpdateCard card = new UpdateCard(context);
        TextView view = (TextView) card.getView();
        // Polls up to 100 times, 50 ms apart (about 5 seconds), idling the main looper each round
        // so callbacks posted by the request can update the text.
        for (int i = 0; i < 100 && !view.getText().toString().contains("99.0.0"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(view.getText().toString(), view.getText().toString().contains("99.0.0"));
        // The shared server's queue and the client kept by AppUpdateClient are left as found.
        // (requests an earlier test's screens sent late to the shared server are taken too)
        RecordedRequest request;
        // Skips recorded requests for other paths. If none arrives within 5 seconds, request
        // becomes null and the loop stops.
        do {
            request = server.takeRequest(5, TimeUnit.SECONDS);
        } while (request != null && !request.getPath().startsWith("/lune/app_hotfix_release"));
        assertEquals("/lune/app_hotfix_release", request.getPath());
        // Nulling the static field drops the instance built against this server.
        Field instance = AppUpdateClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
