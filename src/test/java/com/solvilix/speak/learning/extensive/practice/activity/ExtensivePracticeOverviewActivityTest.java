/*
 * Opens ExtensivePracticeOverviewActivity for lesson l1 against a mock server. It checks how the
 * practice mode and progress from the server reach the screen and the intent for
 * ListenPracticeActivity. The first test answers by path and polls until the choice mode shows as
 * selected. The second gives the screen no answers at all and checks that a mode tap before
 * loading is ignored.
 */
package com.solvilix.speak.learning.extensive.practice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.solvilix.base.http.SBClient;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;
import com.solvilix.speak.learning.extensive.model.Lesson;
import com.solvilix.speak.learning.extensive.practice.Mode;
import com.solvilix.speak.learning.extensive.practice.Setting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.listening.ListenPrefs;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ExtensivePracticeOverviewActivityTest {
    /**
     * Captured when the test is constructed and restored in tearDown, so a base URL changed during
     * a test does not carry into other tests.
     */
    private final String apiV3Url = SBClient.BASE_API_V3_URL;

    @After
    public void tearDown() {
        SBClient.BASE_API_V3_URL = apiV3Url;
    }

    @Test
    public void startsTheListenPracticeInTheServersModeFromItsProgress() throws Exception {
        MockWebServer server = ExtensiveTestServer.fresh();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                String body = "{}";
                // The test expects mode 2 to come out as Mode.CHOICE, both on screen and in the
                // started intent.
                if (path.startsWith("/planet/user/settings/listen")) {
                    body = "{\"mode\":2}";
                } else if (path.startsWith("/crescent/user/lessons/l1/listen_training")) {
                    // process 4 is expected to arrive as extra_progress; total_count is not
                    // checked.
                    body = "{\"process\":4,\"total_count\":10}";
                } else if (path.startsWith("/planet/user/vip")) {
                    body = "{\"is_vip\":true}";
                } else if (path.startsWith("/readingoperation/lucky_users")) {
                    body = "{\"objects\":[]}";
                }
                // Every other path gets an empty JSON object with the JSON content type.
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
            }
        });
        // The cellular-data tip is marked as already shown before the screen is built.
        ListenPrefs.setCellularDataTipShown(RuntimeEnvironment.getApplication());
        Lesson lesson = new Lesson("l1");
        lesson.cnTitle = "Lesson one";
        lesson.courseId = "c1";
        ExtensivePracticeOverviewActivity activity = Robolectric.buildActivity(ExtensivePracticeOverviewActivity.class,
                ExtensivePracticeOverviewActivity.createIntent(RuntimeEnvironment.getApplication(), lesson)).setup().get();
        // Polls up to 50 times at 100 ms, about 5 seconds, draining the main looper between checks
        // so the loaded setting reaches the view.
        for (int i = 0; i < 50 && !activity.findViewById(R.id.choice_status).isSelected(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.findViewById(R.id.choice_status).isSelected());

        // Under Robolectric, Start only records the intent for ListenPracticeActivity, so its
        // extras can be read back.
        activity.findViewById(R.id.start).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListenPracticeActivity.class.getName(), next.getComponent().getClassName());
        // -1 is the fallback for a missing extra, so a missing progress value cannot pass as 4.
        assertEquals(4, next.getIntExtra("extra_progress", -1));
        assertEquals(Mode.CHOICE, ((Setting) next.getSerializableExtra("extra_setting")).mode);
    }

    @Test
    public void aModeTappedBeforeTheSettingHasLoadedChangesNothing() throws Exception {
        // No answers queued: the screen's requests are still waiting when the mode is tapped.
        ExtensiveTestServer.fresh();
        Lesson lesson = new Lesson("l1");
        lesson.cnTitle = "Lesson one";
        lesson.courseId = "c1";
        ExtensivePracticeOverviewActivity activity = Robolectric.buildActivity(ExtensivePracticeOverviewActivity.class,
                ExtensivePracticeOverviewActivity.createIntent(RuntimeEnvironment.getApplication(), lesson)).setup().get();

        // The tap comes before any setting has loaded, and the choice status must stay unselected.
        activity.findViewById(R.id.mode_choice).performClick();
        assertFalse(activity.findViewById(R.id.choice_status).isSelected());
    }
}
