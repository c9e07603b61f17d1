/*
 * Checks the other-settings screen through a minimal subclass, along with the debug screens
 * reachable from it. The first test saves a staff user and waits for the debug row to show. It
 * follows the row to DebugActivity, then posts a PlaybackTicker on the bus and expects the
 * time-zone label to change. The second test builds DebugActivity alone and walks from its last
 * group to HiVoiceDebugActivity. The shared server answers only /uc/timezone and is reset to a
 * queue dispatcher afterwards.
 */
package com.solvilix.biz.misc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.model.User;
import com.solvilix.biz.web.handler.audio.unisound.HiVoiceDebugActivity;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import event.bus.BusUtils;
import events.PlaybackTicker;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The other-settings screen (through a subclass, as the app's settings screen does) and the debug
 * screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherSettingDebugTest {

    /**
     * BaseOtherSettingActivity leaves onCacheCleared to subclasses. An empty body is enough
     * because no test clears the cache. The class is public and static so Robolectric can create
     * it like any activity.
     */
    public static class Screen extends BaseOtherSettingActivity {
        @Override
        protected void onCacheCleared() {
        }
    }

    /**
     * JUnit makes a new instance per test, so this stays null in the debug-screen test. tearDown
     * checks for that.
     */
    private MockWebServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.setDispatcher(new QueueDispatcher());
        }
    }

    @Test
    public void staffSeeDebugRowWhichOpensDebugScreenAndTimeZoneChangesReachTheLabel() throws Exception {
        server = ExtensiveTestServer.get();
        SBClient.BASE_API_URL = server.url("/").toString();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().startsWith("/uc/timezone")
                        ? new MockResponse().setBody("{\"timezone\":\"Asia/Shanghai\"}")
                        : new MockResponse().setResponseCode(404);
            }
        });
        User user = new User();
        user.isStaff = true;
        // The user is saved before the activity is built, so the screen reads a staff user from
        // the start.
        UserUtils.saveUser(RuntimeEnvironment.getApplication(), user);
        Screen activity = Robolectric.buildActivity(Screen.class).setup().get();
        View debugRow = activity.findViewById(R.id.debug_container);
        // Same polling as elsewhere: up to 100 rounds of 50 ms, idling the main looper so posted
        // callbacks run.
        for (int i = 0; i < 100 && debugRow.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, debugRow.getVisibility());

        debugRow.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DebugActivity.class.getName(), next.getComponent().getClassName());

        TextView label = activity.findViewById(R.id.cur_time_zone);
        // The text before the event is kept, so the check only needs the label to change, not to
        // match a formatted Tokyo string.
        String before = label.getText().toString();
        BusUtils.post(new PlaybackTicker("Asia/Tokyo"));
        // Idling lets any delivery posted to the main thread run before the label is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!before.equals(label.getText().toString()));
    }

    @Test
    public void debugScreenShowsItsGroupsAndOpensHiVoiceRecords() {
        // Only create() is run; the four groups must already be in place after it.
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).create().get();
        ViewGroup container = activity.findViewById(R.id.debug_container);
        // Index 3 is the last group. Its inner container's first child is the entry that opens
        // HiVoiceDebugActivity.
        assertEquals(4, container.getChildCount());
        ViewGroup hiVoice = container.getChildAt(3).findViewById(R.id.container);
        hiVoice.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HiVoiceDebugActivity.class.getName(), next.getComponent().getClassName());
        // The started intent is fed back to build the HiVoice screen, showing it can start from
        // exactly what the debug screen sends.
        assertNotNull(Robolectric.buildActivity(HiVoiceDebugActivity.class, next).setup().get()
                .findViewById(R.id.hivoice_session));
    }
}
