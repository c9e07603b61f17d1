/*
 * Drives the speak practice overview against a mock server that answers the settings, progress,
 * VIP and lucky-user paths with fixed JSON and records PUTs. open() waits until the repeat status
 * is selected, and then the tests press start. With the server's mode kept, the practice starts at
 * once with the server's mode, progress and standard score, and nothing is saved. After a mode
 * change, the new mode is PUT first and the practice starts only once that answer arrives.
 */
package com.solvilix.speak.learning.extensive.practice.speak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.solvilix.base.http.SBClient;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;
import com.solvilix.speak.learning.extensive.model.Lesson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.listening.ListenPrefs;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ExtensiveSpeakPracticeOverviewActivityTest {
    /**
     * Captured at construction and restored after each test, because the static base URL is shared
     * with other tests.
     */
    private final String apiV3Url = SBClient.BASE_API_V3_URL;
    private final List<String> puts = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        SBClient.BASE_API_V3_URL = apiV3Url;
    }

    private ExtensiveSpeakPracticeOverviewActivity open() throws Exception {
        MockWebServer server = ExtensiveTestServer.fresh();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // getPath includes any query string, so the paths below are matched by prefix
                // rather than equality.
                String path = request.getPath();
                String body = "{}";
                // A PUT is only recorded and answered with an empty object.
                if ("PUT".equals(request.getMethod())) {
                    puts.add(path + " " + request.getBody().readUtf8());
                } else if (path.startsWith("/planet/user/settings/speak")) {
                    // The server's saved settings are mode 16 and standard score 80; the started
                    // practice must carry score 80.
                    body = "{\"mode\":16,\"standard_score\":80}";
                } else if (path.startsWith("/crescent/user/lessons/l1/speak_training")) {
                    body = "{\"process\":3}";
                } else if (path.startsWith("/planet/user/vip")) {
                    body = "{\"is_vip\":true}";
                } else if (path.startsWith("/readingoperation/lucky_users")) {
                    body = "{\"objects\":[]}";
                }
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
            }
        });
        ListenPrefs.setCellularDataTipShown(RuntimeEnvironment.getApplication());
        Lesson lesson = new Lesson("l1");
        lesson.cnTitle = "Lesson one";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExtensiveSpeakPracticeOverviewActivity.class)
                .putExtra("extra_extensive_lesson", lesson);
        ExtensiveSpeakPracticeOverviewActivity activity =
                Robolectric.buildActivity(ExtensiveSpeakPracticeOverviewActivity.class, intent).setup().get();
        // Up to 50 tries, 100 ms apart: the repeat status is selected only after the server's
        // settings have been applied on the main thread.
        for (int i = 0; i < 50 && !activity.findViewById(R.id.repeat_status).isSelected(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void continuesThePracticeInTheServersModeAndScore() throws Exception {
        ExtensiveSpeakPracticeOverviewActivity activity = open();
        assertTrue(activity.findViewById(R.id.repeat_status).isSelected());

        activity.findViewById(R.id.start).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The next intent carries the practice arguments by extra key: progress 3 from the
        // speak_training answer and score 80 from the settings.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExtensiveSpeakPracticeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SpeakMode.REPEAT, next.getSerializableExtra("extra_speak_mode"));
        assertEquals(3, next.getIntExtra("extra_learn_progress", -1));
        assertEquals(80, next.getIntExtra("extra_standard_score", -1));
        assertTrue(next.getBooleanExtra("extra_is_vip", false));
        // The mode was not changed, so no setting is saved.
        assertTrue(puts.isEmpty());
    }

    @Test
    public void aChangedModeIsSavedBeforeThePracticeStarts() throws Exception {
        ExtensiveSpeakPracticeOverviewActivity activity = open();
        activity.findViewById(R.id.mode_speak).performClick();
        assertTrue(activity.findViewById(R.id.speak_status).isSelected());

        activity.findViewById(R.id.start).performClick();
        // Nothing starts right after the click: the mode is saved first, and the start waits for
        // that PUT's answer, polled below.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(SpeakMode.SPEAK, next.getSerializableExtra("extra_speak_mode"));
        assertEquals(1, puts.size());
        // Choosing mode_speak sends mode 8 in place of the server's 16, and it is the only PUT.
        assertTrue(puts.get(0), puts.get(0).startsWith("/planet/user/settings/speak {\"mode\":8"));
    }
}
