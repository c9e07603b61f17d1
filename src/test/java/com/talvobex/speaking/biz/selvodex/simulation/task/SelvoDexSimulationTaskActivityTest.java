/*
 * Exercises the chapter task screen for chapter c1 against a mock server with queued responses.
 * The first test checks the request path, the tip built from max_practice_count, and the task rows
 * with their nested knowledge-point lists. It then posts an ExerciseTaskFinishedEvent and expects
 * that task to leave the list, and checks that starting the practice opens the review screen and
 * that an OK result from it finishes this screen. The second test gives the load a 500 and expects
 * a toast and a dismissed loading dialog.
 */
package com.talvobex.speaking.biz.selvodex.simulation.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.base.http.HttpDebugUtil;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;
import com.talvobex.speaking.biz.selvodex.simulation.review.ExerciseTaskFinishedEvent;
import com.talvobex.speaking.biz.selvodex.simulation.review.SelvoDexSimulationReviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import event.bus.BusUtils;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The chapter's task list: its tasks and points, a finished task dropping out, the practice opening. */
@RunWith(RobolectricTestRunner.class)
public class SelvoDexSimulationTaskActivityTest {

    /**
     * Builds an exercise in chapter c1 with one knowledge point; only id and is_finished vary, and
     * both tests pass false, so rows only disappear through the event.
     */
    private static String exercise(String id, boolean finished) {
        return "{\"chapter_id\":\"c1\",\"content\":\"Ask the price\",\"id\":\"" + id + "\",\"question\":\"q\","
                + "\"question_audio_url\":\"\",\"translation\":\"询问价格\",\"is_finished\":" + finished + ","
                + "\"knowledge_points\":[{\"audio_url\":\"https://cdn.example/a.mp3\",\"content\":\"How much is it?\","
                + "\"sense\":\"多少钱\",\"id\":\"k1\"}]}";
    }

    /**
     * Idles the main looper until the condition holds or 10 seconds pass; on timeout it returns
     * quietly and the next assertion reports the failure.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void listsTheTasksDropsFinishedOnesAndOpensThePractice() throws Exception {
        MockWebServer server = ExtensiveTestServer.fresh();
        HttpDebugUtil.setApiV3BaseUrl(RuntimeEnvironment.getApplication(), server.url("/").toString());
        // There is one queued response, so the screen's first request gets it; max_practice_count
        // 5 should appear in the tip text.
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(
                "{\"exercises\":[" + exercise("e1", false) + "," + exercise("e2", false) + "],\"max_practice_count\":5}"));

        ActivityController<SelvoDexSimulationTaskActivity> controller = Robolectric.buildActivity(
                SelvoDexSimulationTaskActivity.class,
                SelvoDexSimulationTaskActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), "c1")).setup();
        SelvoDexSimulationTaskActivity activity = controller.get();
        // Blocks up to 10 seconds for the first request and checks that the activity asked for
        // chapter c1's exercises.
        assertEquals("/pulsar/spoken/user/chapters/c1/exercises", server.takeRequest(10, TimeUnit.SECONDS).getPath());
        RecyclerView list = activity.findViewById(R.id.rv);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals("请在5句话内完成以下任务", ((TextView) activity.findViewById(R.id.tip)).getText().toString());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        assertEquals(2, list.getAdapter().getItemCount());
        // Task names are numbered from 1 by position in the list.
        assertEquals("任务1", ((TextView) list.getChildAt(0).findViewById(R.id.task_name)).getText().toString());
        // Each task row holds its own RecyclerView with the same id as the outer list, so it has
        // to be looked up inside the row rather than on the activity.
        RecyclerView points = list.getChildAt(0).findViewById(R.id.rv);
        assertEquals(1, points.getAdapter().getItemCount());

        // The event names e1 as finished; idling the looper lets the screen handle it, after which
        // only e2 is expected to remain.
        BusUtils.post(new ExerciseTaskFinishedEvent(Collections.singleton("e1")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());

        activity.findViewById(R.id.start).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelvoDexSimulationReviewActivity.class.getName(), started.getComponent().getClassName());
        // Feeds RESULT_OK back as if the review screen had returned, and this screen is expected
        // to finish in response.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        // Destroying the activity runs its teardown before the test ends.
        controller.destroy();
    }

    @Test
    public void aTaskListThatFailsToLoadTakesItsLoadingAway() throws Exception {
        MockWebServer server = ExtensiveTestServer.fresh();
        HttpDebugUtil.setApiV3BaseUrl(RuntimeEnvironment.getApplication(), server.url("/").toString());
        // A server error makes the exercise load fail.
        server.enqueue(new MockResponse().setResponseCode(500));

        Robolectric.buildActivity(SelvoDexSimulationTaskActivity.class,
                SelvoDexSimulationTaskActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), "c1")).setup();
        // The toast is taken as the sign that the failure has been handled on the main thread.
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // The test expects a dialog to have been shown during loading and checks that it is no
        // longer showing after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
