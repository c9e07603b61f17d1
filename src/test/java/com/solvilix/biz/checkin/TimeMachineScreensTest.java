/*
 * Drives the time-machine screens against the server from ExtensiveTestServer, swapping in a
 * dispatcher per scenario through serve and putting back a QueueDispatcher after each test.
 * Matched routes are answered inside the envelope {"status_code":0,"msg":"SUCCESS","data":...},
 * and anything else gets 404. Every request is logged as "METHOD path" with its query, and waitFor
 * blocks on that log, then idles a little more so the response reaches the views before the
 * assertions. The last test needs no server and checks only what the router stores in shared
 * preferences.
 */
package com.solvilix.biz.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.solvilix.biz.checkin.timemachine.TimeMachineEntranceActivity;
import com.solvilix.biz.checkin.timemachine.TimeMachineTaskListActivity;
import com.solvilix.biz.checkin.timemachine.TimeShuttleSuccessActivity;
import com.solvilix.router.Router;
import com.solvilix.router.checkin.CheckinService;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The check-in time machine: its state screen, the missed day's task list and the makeup
 * check-in, answered by a local server; and the check-in token the /checkin/service route keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeMachineScreensTest {

    /**
     * Body of one task block; %d fills num_left, while num_today is always 2.
     */
    private static final String TASKS = "{\"num_today\":2,\"num_left\":%d}";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled on the server's threads and read on the test thread, hence a copy-on-write list.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private MockWebServer server;

    @After
    public void tearDown() {
        // The token test never calls serve, so server is still null for that test instance.
        if (server != null) {
            // Gives the server back its default queue-based dispatcher, so this test's routes do
            // not answer requests from later tests.
            server.setDispatcher(new QueueDispatcher());
        }
    }

    /**
     * Arguments come in pairs: a "METHOD path" key followed by the data JSON for it. Each call
     * replaces the previous dispatcher, so a second call in one test drops the first routes.
     */
    private void serve(final String... pathsAndBodies) throws Exception {
        server = ExtensiveTestServer.get();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request.getMethod() + " " + request.getPath());
                for (int i = 0; i < pathsAndBodies.length; i += 2) {
                    // The comparison uses the full path with its query, so the consumers route
                    // must be given with "?page=1" exactly.
                    if (pathsAndBodies[i].equals(request.getMethod() + " " + request.getPath())) {
                        return new MockResponse().setHeader("Content-Type", "application/json")
                                .setBody("{\"status_code\":0,\"msg\":\"SUCCESS\",\"data\":" + pathsAndBodies[i + 1] + "}");
                    }
                }
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    /**
     * First waits up to 100 rounds of 30 ms for the request to appear, then always runs ten more
     * rounds, about 300 ms, so the response can be parsed and posted to the main thread.
     */
    private void waitFor(String request) throws InterruptedException {
        for (int i = 0; i < 100 && !requests.contains(request); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The message lists every request seen, for a failing run.
        assertTrue(requests.toString(), requests.contains(request));
    }

    /**
     * With left = 1, the bdc, speak and read blocks each read {"num_today":2,"num_left":1}; listen
     * always has num_left 0, and the missed day is 2026-12-01.
     */
    private String taskList(int left) {
        String t = String.format(TASKS, left);
        return "{\"bdc\":" + t + ",\"speak\":" + t + ",\"read\":" + t + ",\"listen\":" + String.format(TASKS, 0)
                + ",\"time_machine_date\":\"2026-12-01\"}";
    }

    @Test
    public void chargingMachineShowsItsDaysLeftAndAChargedOneStartsTheTaskList() throws Exception {
        // Not usable with 5 days remaining: the label shows the count and the start button stays
        // disabled.
        serve("GET /api/v2/timemachine/timemachines/", "{\"is_usable\":false,\"remain_days\":5}");
        TimeMachineEntranceActivity activity = Robolectric.buildActivity(TimeMachineEntranceActivity.class,
                new Intent(app, TimeMachineEntranceActivity.class)).setup().get();
        waitFor("GET /api/v2/timemachine/timemachines/");
        assertEquals("时光机正在补充能量，还要 5 天",
                ((TextView) activity.findViewById(R.id.time_machine_label)).getText().toString());
        Button start = activity.findViewById(R.id.time_machine_start);
        assertFalse(start.isEnabled());

        // Cleared so that the second waitFor needs a new request rather than matching the first
        // screen's one.
        requests.clear();
        serve("GET /api/v2/timemachine/timemachines/", "{\"is_usable\":true,\"remain_days\":0}");
        activity = Robolectric.buildActivity(TimeMachineEntranceActivity.class,
                new Intent(app, TimeMachineEntranceActivity.class)).setup().get();
        waitFor("GET /api/v2/timemachine/timemachines/");
        start = activity.findViewById(R.id.time_machine_start);
        assertTrue(start.isEnabled());
        start.performClick();
        assertEquals(TimeMachineTaskListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void finishedTasksLetTheMissedDayBeCheckedInAndShowTheShuttleScreen() throws Exception {
        // An absolute URL on the same server, so the makeup requests built from the consumer entry
        // reach this dispatcher.
        String api = ExtensiveTestServer.get().url("/api/v2/checkin_makeup/").toString();
        // The checkin_makeup consumer is listed after another one, so the screen has to take the
        // entry by name rather than the first.
        serve("GET /api/v2/timemachine/consumers/?page=1",
                "{\"objects\":[{\"name\":\"other\",\"consumer_api\":\"x\"},{\"name\":\"checkin_makeup\",\"consumer_api\":\"" + api + "\"}]}",
                "GET /api/v2/checkin_makeup/", taskList(0),
                "POST /api/v2/checkin_makeup/", "{\"id\":7,\"user_note\":\"made up\"}");
        TimeMachineTaskListActivity activity = Robolectric.buildActivity(TimeMachineTaskListActivity.class,
                TimeMachineTaskListActivity.newIntent(app)).setup().get();
        waitFor("GET /api/v2/checkin_makeup/");
        // All num_left values are 0, so the words count shows 2 of num_today 2 and the makeup
        // button is enabled.
        assertEquals("2", ((TextView) activity.findViewById(R.id.task_list_words_finished)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.task_list_label)).getText().toString()
                .contains("2026年12月01日"));
        Button remedy = activity.findViewById(R.id.remedy_task_list);
        assertTrue(remedy.isEnabled());

        remedy.performClick();
        // The POST answers user_note "made up", which the shuttle screen shows after being built
        // from the intent the task list started.
        waitFor("POST /api/v2/checkin_makeup/");
        Intent shuttle = shadowOf(activity).getNextStartedActivity();
        assertEquals(TimeShuttleSuccessActivity.class.getName(), shuttle.getComponent().getClassName());
        TimeShuttleSuccessActivity done = Robolectric.buildActivity(TimeShuttleSuccessActivity.class, shuttle)
                .setup().get();
        assertEquals("made up", ((TextView) done.findViewById(R.id.time_shuttle_note)).getText().toString());
    }

    @Test
    public void unfinishedTasksKeepTheMakeupCheckinOff() throws Exception {
        // Here consumer_api is a bare path rather than a full URL, and the request still reaches
        // the server.
        serve("GET /api/v2/timemachine/consumers/?page=1",
                "{\"objects\":[{\"name\":\"checkin_makeup\",\"consumer_api\":\"/api/v2/checkin_makeup/\"}]}",
                "GET /api/v2/checkin_makeup/", taskList(1));
        TimeMachineTaskListActivity activity = Robolectric.buildActivity(TimeMachineTaskListActivity.class,
                TimeMachineTaskListActivity.newIntent(app)).setup().get();
        waitFor("GET /api/v2/checkin_makeup/");
        // With num_left 1 of num_today 2, the speak count shows 1 and the makeup button stays
        // disabled.
        assertEquals("1", ((TextView) activity.findViewById(R.id.task_list_speak_finished)).getText().toString());
        assertFalse(activity.findViewById(R.id.remedy_task_list).isEnabled());
    }

    @Test
    public void checkinServiceRouteKeepsTheToken() {
        // Stored in the biz_checkin preferences under checkin_token.
        Router.getLauncher(CheckinService.class).saveCheckinToken(app, "t-1");
        assertEquals("t-1", app.getSharedPreferences("biz_checkin", Context.MODE_PRIVATE)
                .getString("checkin_token", null));
    }
}
