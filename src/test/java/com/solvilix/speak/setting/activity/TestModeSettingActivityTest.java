/*
 * Swaps ListenApiService's singleton, by reflection, for one built on a per-test mock server. It
 * then checks that the level screen lists the server's choices, marks the current one, and on a
 * click saves the choice and finishes. The dispatcher answers every GET with the current setting
 * and four choices and every other method with ratio 70, each wrapped in the status_code/msg/data
 * envelope.
 */
package com.solvilix.speak.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvilix.base.http.SBClient;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.ListenApi;
import com.solvilix.speak.common.api.service.ListenApiService;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import pj.TestModePrefs;
import prefs.PrefStore;

/**
 * The test mode levels: shown after the (empty) review sync, the current one marked; choosing
 * another saves it on the server and on the device and closes with result 242.
 */
@RunWith(RobolectricTestRunner.class)
public class TestModeSettingActivityTest {

    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void choosingAnotherLevelSavesItAndCloses() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String data = "GET".equals(request.getMethod())
                        ? "{\"setting\":{\"ratio\":30},\"choices\":[{\"ratio\":30},{\"ratio\":50},{\"ratio\":70},{\"ratio\":100}]}"
                        : "{\"ratio\":70}";
                return new MockResponse().setHeader("Content-Type", "application/json")
                        .setBody("{\"status_code\":0,\"msg\":\"\",\"data\":" + data + "}");
            }
        });
        server.start();
        // The static field instance is replaced, so every call the screen makes through
        // ListenApiService reaches this server.
        Field instance = ListenApiService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, new ListenApiService(SBClient.getInstance(RuntimeEnvironment.getApplication(),
                server.url("/").toString()).getClient().create(ListenApi.class)));

        TestModeSettingActivity screen = Robolectric.buildActivity(TestModeSettingActivity.class).setup().get();
        ViewGroup levels = screen.findViewById(R.id.container_level);
        // Four rows for ratios 30, 50, 70 and 100: index 2 reads "70%", and index 0 is selected
        // because the current setting is 30.
        waitFor(() -> levels.getChildCount() == 4);
        assertEquals("70%", ((TextView) levels.getChildAt(2).findViewById(R.id.level)).getText().toString());
        assertTrue(levels.getChildAt(0).findViewById(R.id.checkbox).isSelected());
        levels.getChildAt(2).performClick();
        waitFor(screen::isFinishing);
        assertEquals(242, shadowOf(screen).getResultCode());
        // 70 is the ratio of the clicked row and of the non-GET response, and it must be in the
        // saved preferences once the screen has finished.
        assertEquals(70, PrefStore.getInt(screen, TestModePrefs.KEY_RATIO, 0));
        // takeLast drains every recorded request, so the method checked is that of the final one,
        // the save.
        assertEquals("PUT", takeLast().getMethod());
    }

    /**
     * Returns the last request received, waiting up to 300 ms for each next one, or null if
     * nothing arrived.
     */
    private RecordedRequest takeLast() throws InterruptedException {
        RecordedRequest last = null;
        RecordedRequest next;
        while ((next = server.takeRequest(300, TimeUnit.MILLISECONDS)) != null) {
            last = next;
        }
        return last;
    }

    /**
     * Polls up to 100 times at 30 ms each, about 3 seconds. It returns quietly on timeout and
     * leaves the next assertion to fail.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
