/*
 * Drives the elevator training screens under Robolectric, with RolePlayTestServer answering the
 * API paths each test registers. The launcher tests call ElevatorLauncher through Router from a
 * plain host Activity, take the intent it started and build the target activity from it. They then
 * poll with waitFor until the served JSON is rendered. The finish test builds its intent directly
 * from a TaskDetail and TaskScore and advances the main looper's clock so delayed UI work has run
 * before views are read.
 */
package com.solvilix.biz.elevator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvilix.api.elevator.model.TaskDetail;
import com.solvilix.api.elevator.model.TaskScore;
import com.solvilix.biz.elevator.home.ElevatorHomeActivity;
import com.solvilix.biz.elevator.task.thiz.activity.ElevatorTaskEntranceActivity;
import com.solvilix.biz.elevator.task.thiz.activity.ElevatorTaskFinishActivity;
import com.solvilix.biz.elevator.task.thiz.data.TaskMetadata;
import com.solvilix.biz.role.play.RolePlayTestServer;
import com.solvilix.router.Router;
import com.solvilix.router.elevator.ElevatorLauncher;
import com.solvilix.speak.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ElevatorScreensTest {

    @Test
    public void theLauncherOpensTheTrainingHomeWhosePartOpensItsStagePage() throws Exception {
        // get is called before any answer, so the answers below are registered on the server
        // instance the screens will reach.
        RolePlayTestServer.get();
        RolePlayTestServer.answer("/api/v2/elevator/trainings/t1/stat/", "{\"total_score\":120,\"parts\":[{\"id\":\"p1\",\"num_task\":5,\"num_task_finished\":3}]}");
        RolePlayTestServer.answer("/api/v2/elevator/trainings/t1/parts/", "[{\"id\":\"p1\",\"title\":\"听力\",\"progress\":{\"next\":{\"title\":\"Task 4\"}}}]");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Router.getLauncher(ElevatorLauncher.class).startHomeActivity(from, "t1");
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(ElevatorHomeActivity.class, intent).setup().get();
        ViewGroup parts = home.findViewById(R.id.biz_elevator_home_layout_parts);
        // The parts are filled in after the requests return, so the assertions must wait until at
        // least one part row exists.
        waitFor(() -> parts.getChildCount() > 0);
        // The total score shows total_score from the stat answer as plain text: 120 gives "120".
        assertEquals("120", ((TextView) home.findViewById(R.id.biz_elevator_home_tv_total_score)).getText().toString());
        // Progress joins num_task_finished and num_task from the stat answer: 3 finished out of 5
        // gives "3/5".
        assertEquals("3/5", ((TextView) parts.getChildAt(0).findViewById(R.id.biz_elevator_home_part_tv_progress)).getText().toString());
        // The next-stage line prefixes the title of progress.next from the parts answer, here Task
        // 4.
        assertEquals("下一关：Task 4", ((TextView) parts.getChildAt(0).findViewById(R.id.biz_elevator_home_part_tv_next)).getText().toString());
        parts.getChildAt(0).performClick();
        // Tapping a part starts a web page whose url extra ends in that part's id, p1 from the
        // parts answer.
        assertTrue(shadowOf(home).getNextStartedActivity().getStringExtra("url").endsWith("/web/elevator/user/parts/p1"));
    }

    @Test
    public void theLauncherOpensATaskEntranceShowingItsTips() throws Exception {
        RolePlayTestServer.get();
        RolePlayTestServer.answer("/api/v2/elevator/tasks/k1/", "{\"id\":\"k1\",\"task_type\":2,\"stage_index\":2,\"title\":\"Tenses\",\"knowledge\":\"Past simple\"}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Router.getLauncher(ElevatorLauncher.class).startTaskActivity(from, "k1", 0);
        Activity entrance = Robolectric.buildActivity(ElevatorTaskEntranceActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        TextView tips = entrance.findViewById(R.id.biz_elevator_entrance_tv_tips);
        waitFor(() -> tips.getText().length() > 0);
        assertEquals("Past simple", tips.getText().toString());
        // stage_index 2 and task_type 2 from the task answer produce the stage line "语法 · 第 2 阶",
        // while the tips text comes from knowledge.
        assertEquals("语法 · 第 2 阶", ((TextView) entrance.findViewById(R.id.biz_elevator_entrance_tv_stage)).getText().toString());
    }

    @Test
    public void theFinishScreenCountsTheScoreAndGoesBackToItsTrainingHome() {
        TaskDetail detail = new TaskDetail();
        detail.trainingId = "t1";
        detail.partId = "p1";
        detail.taskType = 3;
        detail.stageIndex = 4;
        detail.title = "Words";
        TaskScore score = new TaskScore();
        score.totalScore = 120;
        score.acquiredScore = 20;
        score.stars = 3;
        Activity finish = Robolectric.buildActivity(ElevatorTaskFinishActivity.class, ElevatorTaskFinishActivity.newIntent(
                RuntimeEnvironment.getApplication(), TaskMetadata.from(detail), score)).setup().get();
        // Advances the main looper's clock by three seconds, so any work the screen posts with a
        // delay of up to that long has run before the views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Stage index 4 gives "第 4 阶", the score view shows totalScore 120 and not acquiredScore
        // 20, and taskType 3 labels the stage button "词汇阶梯".
        assertEquals("第 4 阶", ((TextView) finish.findViewById(R.id.biz_elevator_finish_tv_stage)).getText().toString());
        assertEquals("120", ((TextView) finish.findViewById(R.id.biz_elevator_finish_tv_score)).getText().toString());
        assertEquals("词汇阶梯", ((TextView) finish.findViewById(R.id.biz_elevator_finish_tv_goto_stage)).getText().toString());
        finish.findViewById(R.id.biz_elevator_finish_btn_go_home).performClick();
        // The go-home click may post its navigation, so the looper is idled again before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent home = shadowOf(finish).getNextStartedActivity();
        assertEquals(ElevatorHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("t1", home.getStringExtra("key_training_id"));
        // FLAG_ACTIVITY_CLEAR_TOP means an existing training home in the back stack is brought
        // back instead of a new one being stacked; the finish screen must also close itself.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(finish.isFinishing());
    }

    /**
     * Polls for up to ten seconds, idling the main looper between checks so callbacks posted from
     * request threads run. On timeout it returns without failing, and the assertions that follow
     * report the problem.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
