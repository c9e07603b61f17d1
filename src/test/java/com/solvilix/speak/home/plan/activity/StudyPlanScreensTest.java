/*
 * Drives the completed plans list, the plan detail and the plan setting screen. The shared mock
 * server answers their requests, and Robolectric's shadow activity records started intents and
 * results. plan builds the UserStudyPlan passed in intents, with a daily amount of 3 and 10 items.
 * Answers are queued in the order each screen asks for them, and waitFor idles the main looper
 * until an answer has been applied. The list test feeds the detail's result back by hand, so the
 * two screens are checked separately.
 */
package com.solvilix.speak.home.plan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;
import com.solvilix.speak.common.model.StudyPlan;
import com.solvilix.speak.common.model.UserStudyPlan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The plan page's study plan screens: the completed plans list opens a plan's detail and drops a plan the
 * detail deleted; the detail deletes its plan on the server; the setting screen saves the daily amount.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyPlanScreensTest {

    private static final String JSON = "application/json";

    /**
     * Polls for up to 10 seconds, idling the main looper between 20 ms sleeps; on timeout it
     * returns and the next assertion fails.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The shared local server with no answers or requests left from earlier screens. */
    private static MockWebServer server() throws Exception {
        // Resets the dispatcher and discards every recorded request, so takeRequest here starts
        // with this test's own requests.
        MockWebServer server = ExtensiveTestServer.get();
        server.setDispatcher(new QueueDispatcher());
        while (server.takeRequest(1, TimeUnit.MILLISECONDS) != null) {
            // drop it
        }
        return server;
    }

    /**
     * The type is the only field that differs between tests; the items list is empty but not null.
     */
    private static UserStudyPlan plan(String id, int type) {
        UserStudyPlan userPlan = new UserStudyPlan();
        userPlan.id = id;
        userPlan.dailyAmount = 3;
        userPlan.itemCount = 10;
        userPlan.plan = new StudyPlan();
        userPlan.plan.title = "Daily news";
        userPlan.plan.type = type;
        userPlan.plan.items = new ArrayList<>();
        return userPlan;
    }

    @Test
    public void aCompletedPlanOpensItsDetailAndLeavesTheListOnceDeleted() throws Exception {
        MockWebServer server = server();
        server.enqueue(new MockResponse().setHeader("Content-Type", JSON).setBody(
                "{\"total\":1,\"objects\":[{\"id\":\"up1\",\"status\":2,\"plan\":{\"id\":\"p1\",\"title\":\"Daily news\",\"type\":2}}]}"));
        server.enqueue(new MockResponse().setHeader("Content-Type", JSON).setBody("{\"total\":1,\"objects\":[]}"));

        CompletedStudyPlanActivity activity = Robolectric.buildActivity(CompletedStudyPlanActivity.class,
                CompletedStudyPlanActivity.newIntent(RuntimeEnvironment.getApplication(), new ArrayList<>())).setup().get();

        assertEquals("/listenplan/user/plans?status=2&ipp=10&page=1", server.takeRequest(10, TimeUnit.SECONDS).getPath());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Laid out at a fixed 800 by 1600 so that child 0, the only plan, exists to be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1600);
        list.getChildAt(0).performClick();

        // The detail is started for a result, so it is read from the shadow's started-for-result
        // record.
        Intent detail = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(StudyPlanDetailActivity.class.getName(), detail.getComponent().getClassName());
        Intent deleted = new Intent().putExtra("extra_is_delete", true).putExtra("extra_user_plan_id", "up1");
        // Delivers the result the detail would send after a delete: the delete flag and the user
        // plan id up1, under RESULT_CODE_USER_PLAN_UPDATE.
        shadowOf(activity).receiveResult(detail, StudyPlanDetailActivity.RESULT_CODE_USER_PLAN_UPDATE, deleted);

        // The row is expected to be gone at once with no further request, and the list screen's
        // own result code is expected to be 512.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(512, shadowOf(activity).getResultCode());
    }

    @Test
    public void theDetailDeletesItsPlanAndReturnsItsId() throws Exception {
        MockWebServer server = server();
        // Three answers are queued. The loop below takes up to three requests until it finds the
        // DELETE, so any requests the screen makes before it are passed over.
        server.enqueue(new MockResponse().setHeader("Content-Type", JSON).setBody("{\"status\":0}"));
        server.enqueue(new MockResponse().setHeader("Content-Type", JSON).setBody("{\"status\":0}"));
        server.enqueue(new MockResponse().setHeader("Content-Type", JSON).setBody("{}"));

        StudyPlanDetailActivity activity = Robolectric.buildActivity(StudyPlanDetailActivity.class,
                StudyPlanDetailActivity.newIntent(RuntimeEnvironment.getApplication(), plan("up1", 2))).setup().get();
        assertEquals("Daily news", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        activity.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        RecordedRequest delete = null;
        // Stops at the first DELETE or after three requests; if none of them was a DELETE, the
        // request-line check fails.
        for (int i = 0; i < 3 && (delete == null || !"DELETE".equals(delete.getMethod())); i++) {
            delete = server.takeRequest(10, TimeUnit.SECONDS);
        }
        assertEquals("DELETE /listenplan/user/plans/up1 HTTP/1.1", delete.getRequestLine());
        waitFor(activity::isFinishing);
        // The detail reports the same result code the list test feeds back, with the user plan id
        // as an extra.
        assertEquals(StudyPlanDetailActivity.RESULT_CODE_USER_PLAN_UPDATE, shadowOf(activity).getResultCode());
        assertEquals("up1", shadowOf(activity).getResultIntent().getStringExtra("extra_user_plan_id"));
    }

    @Test
    public void theSettingSavesThePickedDailyAmount() throws Exception {
        MockWebServer server = server();
        server.enqueue(new MockResponse().setHeader("Content-Type", JSON).setBody("{\"id\":\"up1\",\"daily_amount\":3}"));

        StudyPlanSettingActivity activity = Robolectric.buildActivity(StudyPlanSettingActivity.class,
                StudyPlanSettingActivity.newIntent(RuntimeEnvironment.getApplication(), plan("up1", 1))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Finish is clicked without picking, so the saved amount is expected to be the plan's own
        // 3.
        activity.findViewById(R.id.finish).performClick();

        RecordedRequest save = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("PATCH /listenplan/user/plans/up1 HTTP/1.1", save.getRequestLine());
        assertTrue(save.getBody().readUtf8().contains("\"daily_amount\":3"));
        // The screen closes 2 s after the save answers.
        waitFor(() -> {
            // idle alone does not move the looper clock, so each poll advances it by 200 ms; about
            // ten polls cover the delay.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return activity.isFinishing();
        });
        assertTrue(activity.isFinishing());
        // The result code is expected to be 17, and the result carries the saved amount 3 as
        // extra_task_result.
        assertEquals(17, shadowOf(activity).getResultCode());
        assertEquals(3, shadowOf(activity).getResultIntent().getIntExtra("extra_task_result", 0));
    }

    @Test
    public void theSettingCentresThePlansSavedDailyAmount() {
        StudyPlanSettingActivity activity = Robolectric.buildActivity(StudyPlanSettingActivity.class,
                StudyPlanSettingActivity.newIntent(RuntimeEnvironment.getApplication(), plan("up1", 1))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView picker = activity.findViewById(R.id.recycler_picker_view);
        View centred = null;
        for (int i = 0; i < picker.getChildCount(); i++) {
            View row = picker.getChildAt(i);
            // top plus bottom minus height is twice the distance between a row's centre and the
            // picker's centre, so the smallest absolute value marks the centred row. For example,
            // a row from 760 to 840 in a picker 1600 high gives 0.
            if (centred == null || Math.abs(row.getTop() + row.getBottom() - picker.getHeight())
                    < Math.abs(centred.getTop() + centred.getBottom() - picker.getHeight())) {
                centred = row;
            }
        }
        // The expected text holds 3 per day and 4 days, which matches plan()'s 10 items at 3 a
        // day, rounded up.
        assertEquals("每天 3 课 · 共 4 天", ((TextView) centred.findViewById(R.id.text)).getText().toString());
    }
}
