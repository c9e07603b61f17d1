/*
 * Exercises RalreVioManager's patch flow against one static MockWebServer that is started on first
 * use. The flow is a check request, a download, handing the saved file to the result service, and
 * keeping the load result in preferences. The load callback writes each reported result into
 * result, which starts at -1 so await can tell when any result has come. Other tests cover a 404
 * reply (result 2, no service started), the start module sending the channel, the abnormal-start
 * rule built on Doctor's start and stop calls, and the repair screen's status text when no patch
 * exists.
 */
package ralrevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.ralrevio.host.RalreVioApplicationDelegate;
import com.solvilix.biz.ralrevio.service.RalreVioResultService;
import com.solvilix.biz.ralrevio.ui.RalreVioActivity;
import com.solvilix.lib.doctor.Doctor;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import prefs.PrefStore;

@RunWith(RobolectricTestRunner.class)
public class RalreVioManagerTest {
    private static final MockWebServer server = new MockWebServer();
    private static boolean started;
    /**
     * Read when the instance is made, so tearDown can put the shared static URL back after each
     * test.
     */
    private final String apiV3Url = SBClient.BASE_API_V3_URL;
    private Application app;
    /**
     * -1 means nothing has been reported yet. The tests below expect 1 after a failed load and 2
     * after a 404.
     */
    private final int[] result = {-1};

    @Before
    public void setUp() throws Exception {
        if (!started) {
            server.start();
            started = true;
        }
        // the patch API client is made once, on the V3 base URL of that moment
        SBClient.BASE_API_V3_URL = server.url("/").toString();
        app = RuntimeEnvironment.getApplication();
        // the patch check runs in the main process only (its process name is the package name; no OAID is saved)
        PrefStore.putString(app, "BAY_OAID_CACHE", null);
        RalreVioManager.init(new RalreVioApplicationDelegate(app, 15, false, 0, 0, null));
        RalreVioManager.setLoadCallback(r -> result[0] = r);
    }

    @After
    public void tearDown() {
        SBClient.BASE_API_V3_URL = apiV3Url;
        RalreVioManager.setLoadCallback(null);
    }

    /**
     * Waits up to 5 seconds and returns null on timeout. The getPath call that follows then
     * throws, which fails the test.
     */
    private static RecordedRequest take() throws InterruptedException {
        return server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS);
    }

    /**
     * Up to 250 rounds of idling and a 20 ms sleep, about 5 seconds. Like take, it does not fail
     * by itself on timeout.
     */
    private void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void anOfferedPatchIsDownloadedHandedToTheEngineAndItsResultSaved() throws Exception {
        // The check reply points its url at this same server, so the second queued answer, the
        // body "patch", becomes the downloaded file.
        server.enqueue(new MockResponse().setBody("{\"id\":\"t1\",\"patch_id\":\"p1\",\"hash\":\"\",\"url\":\""
                + server.url("/patch.apk") + "\"}"));
        server.enqueue(new MockResponse().setBody("patch"));

        RalreVioManager.tryLoad(app, new RalreVioManager.LoadParams("stable64", "test").setUserId("u1"));
        // The result service being started is the sign that the download finished.
        await(() -> shadowOf(app).peekNextStartedService() != null);

        RecordedRequest check = take();
        assertEquals("/lune/tinker_v2/check", check.getPath());
        String spec = check.getBody().readUtf8();
        // The check body must carry both strings given to LoadParams: the user id and the first
        // constructor argument.
        assertTrue(spec, spec.contains("\"u1\"") && spec.contains("\"stable64\""));
        assertEquals("/patch.apk", take().getPath());
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(RalreVioResultService.class.getName(), intent.getComponent().getClassName());
        // The started intent carries the PatchResult, and its raw patch path must name the
        // downloaded file.
        PatchResult patch = (PatchResult) intent.getSerializableExtra(DefaultTinkerResultService.RESULT_EXTRA);
        assertTrue(new File(patch.rawPatchFilePath).exists());

        // Robolectric only records started services, so the service is built here and handed the
        // result directly.
        Robolectric.buildService(RalreVioResultService.class, intent).create().get().onPatchResult(patch);
        // no engine applies patches here, so the load is reported as failed and remembered
        assertEquals(1, result[0]);
        assertEquals(1, RalreVioManager.getLastLoadResult(app));
    }

    @Test
    public void notFoundWithNoPatchLoadedChangesNothing() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));

        RalreVioManager.tryLoad(app, new RalreVioManager.LoadParams("stable64", "test"));
        await(() -> result[0] != -1);

        assertEquals("/lune/tinker_v2/check", take().getPath());
        // A 404 reports 2 and starts no result service.
        assertEquals(2, result[0]);
        assertEquals(null, shadowOf(app).peekNextStartedService());
    }

    @Test
    public void theStartModuleAsksForAPatchUnderTheAppsChannel() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));

        new RalreVioInitializer(new RalreVioApplicationDelegate(app, 15, false, 0, 0, null), "stable64").init(app);
        await(() -> result[0] != -1);

        // The body must carry both the string given to the initializer and the channel string,
        // which this call does not pass.
        String spec = take().getBody().readUtf8();
        assertTrue(spec, spec.contains("\"stable64\"") && spec.contains("\"acme-channel\""));
    }

    @Test
    public void twoStartsThatNeverFinishedMakeAnAbnormalStartUnlessTheLastPatchFailed() {
        // Doctor keeps its start records in a doctor folder under the files dir.
        Doctor.init(app, new File(app.getFilesDir(), "doctor"), false);
        Doctor.start();
        Doctor.start();
        assertFalse(RalreVioManager.isAbnormalStart(app));
        // The third start leaves two earlier starts unfinished, which counts as abnormal.
        Doctor.start();
        assertTrue(RalreVioManager.isAbnormalStart(app));
        // A saved result of 1 turns the abnormal flag off even with unfinished starts.
        RalreVioManager.saveLastLoadResult(app, 1);
        assertFalse(RalreVioManager.isAbnormalStart(app));

        RalreVioManager.saveLastLoadResult(app, 0);
        // stop ends the current run, so the start after it adds no second unfinished start.
        Doctor.stop();
        Doctor.start();
        assertFalse(RalreVioManager.isAbnormalStart(app));
    }

    @Test
    public void theRepairScreenAsksForARestartWhenThereIsNoPatch() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));

        // The screen checks for a patch when it is created. The 404 queued above answers that
        // check, after which the restart button appears.
        RalreVioActivity screen = Robolectric.buildActivity(RalreVioActivity.class).setup().get();
        View restart = screen.findViewById(DebugViewIds.btn_restart);
        await(() -> restart.getVisibility() == View.VISIBLE);

        assertEquals("/lune/tinker_v2/check", take().getPath());
        assertEquals("当前应用运行正常，请重启后继续使用",
                ((TextView) screen.findViewById(DebugViewIds.tv_status)).getText().toString());
    }
}
