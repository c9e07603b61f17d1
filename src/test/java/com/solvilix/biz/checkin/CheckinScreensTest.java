/*
 * Runs the check-in screens under Robolectric against one MockWebServer shared by the whole class.
 * A dispatcher answers by method and path from a map that each test clears and fills, and it
 * records the last request for each key. SBClient's base URLs and the CheckinRepository singleton
 * are reset once, before any screen is built. Screens load over the network off the main thread,
 * so the tests poll with waitFor, which idles the main looper between checks.
 */
package com.solvilix.biz.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.router.Router;
import com.solvilix.router.checkin.CheckinLauncher;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import app.checkin.CheckinRepository;
import app.telravex.ViewIds;
import checkinui.CheckinSuccessFragment;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The check-in screens on a server of this machine: the check-in itself (already done, or done now),
 * a day's diary (phone bind asked first; a saved note reaches the open day), the make-up list.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckinScreensTest {

    private static final MockWebServer server = new MockWebServer();
    /** Answers by "METHOD path" (path without query); anything else is 404. */
    private static final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    /**
     * The latest request seen for each "METHOD path" key, so a test can read headers and bodies
     * after the screen has sent them.
     */
    private static final Map<String, RecordedRequest> seen = new ConcurrentHashMap<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Dropping the query keeps keys stable, so "GET /checkin/user/log?date=..."
                // matches the "GET /checkin/user/log" entry.
                String key = request.getMethod() + " " + request.getPath().split("\\?")[0];
                seen.put(key, request);
                MockResponse answer = answers.get(key);
                // Unknown keys get a 404 with an empty JSON body, which the screens see as a
                // failed call rather than a hang.
                return answer != null ? answer : new MockResponse().setResponseCode(404).setBody("{}");
            }
        });
        server.start();
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "brand", "model", "4.8");
        // Both the v1 and v3 bases go to the same server, so one dispatcher serves every path the
        // screens call.
        SBClient.BASE_API_URL = server.url("/").toString();
        SBClient.BASE_API_V3_URL = server.url("/").toString();
        // The repository keeps the client of its first call, which may be another test's server.
        Field repository = CheckinRepository.class.getDeclaredField("instance");
        repository.setAccessible(true);
        // Setting the static field to null forces the next call to build a repository with the
        // client of this server.
        repository.set(null, null);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * Queues a 200 answer with the given body for one key; a later call for the same key replaces
     * it.
     */
    private static void answer(String key, String body) {
        answers.put(key, new MockResponse().setBody(body));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Tries up to 100 times, 50 ms apart, about 5 seconds in all, idling the main looper so
        // posted UI updates run; it asserts once more at the end, so a timeout fails the test.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void notYetCheckedIn_checksInAndShowsTheSuccessPanel() throws Exception {
        // The answer map is static and shared, so each test clears what the previous one left.
        answers.clear();
        answer("GET /checkin/user/status", "{\"status\":\"NOT_YET_CHECKIN\"}");
        answer("GET /checkin/one_time_token", "{\"token\":{\"one_time_token\":\"t1\"}}");
        answer("POST /checkin/user/log", "{\"date\":\"2026-12-14\",\"checkin_days_index\":3}");
        answer("GET /checkin/user/log", "{\"date\":\"2026-12-14\",\"checkin_days_index\":3}");
        CheckinActivity screen = Robolectric.buildActivity(CheckinActivity.class,
                CheckinActivity.createIntentFromKey(RuntimeEnvironment.getApplication(), "test")).setup().get();
        // A status of NOT_YET_CHECKIN leads through the token and log calls to the success
        // fragment in the panel container.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(ViewIds.panel) instanceof CheckinSuccessFragment);
        // Without the bays4 library there is no key to sign the one-time token: the check-in goes out
        // with an empty token, as the repository's failure path has it.
        assertEquals("", seen.get("POST /checkin/user/log").getHeader("X-API-TOKEN"));
        // The day index of 3 from the log answer shows up in the info text.
        waitFor(() -> ((TextView) screen.findViewById(ViewIds.info)).getText().toString().contains("3"));

        // Leaving after the check-in opens the calendar.
        screen.onBackPressed();
        assertNotNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void anUnknownStatusOpensTheOopsPageAndCloses() throws Exception {
        answers.clear();
        // LOCKED is not a status the screen handles, so it opens the web page whose url extra ends
        // in the oops path and finishes.
        answer("GET /checkin/user/status", "{\"status\":\"LOCKED\"}");
        CheckinActivity screen = Robolectric.buildActivity(CheckinActivity.class,
                CheckinActivity.createIntentFromKey(RuntimeEnvironment.getApplication(), "test")).setup().get();
        waitFor(screen::isFinishing);
        assertTrue(shadowOf(screen).getNextStartedActivity().getStringExtra("url").endsWith("/opp/checkin/oops"));
    }

    @Test
    public void theDiaryNeedsABoundPhone_andASavedNoteReachesTheOpenDay() throws Exception {
        answers.clear();
        // An empty note and day index 9 for the day the intent names.
        answer("GET /checkin/user/log", "{\"date\":\"2020-01-02\",\"note\":\"\",\"checkin_days_index\":9}");
        CheckinDetailActivity day = Robolectric.buildActivity(CheckinDetailActivity.class,
                CheckinDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "2020-01-02", "test")).setup().get();
        TextView days = day.findViewById(ViewIds.nomal_days);
        waitFor(() -> "9".equals(days.getText().toString()));

        day.findViewById(ViewIds.checkin_box).performClick();
        // No phone-bind answer is queued, so that call gets a 404 and the screen shows a dialog
        // instead of opening the diary.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(day).getNextStartedActivity());

        // With a successful phone-bind answer, the same click goes on to the diary screen.
        answer("GET /api/v1/checkin/phone_bind/", "{\"status_code\":0,\"data\":{}}");
        day.findViewById(ViewIds.checkin_box).performClick();
        // peek leaves the intent in place so getNextStartedActivity can take and check it next.
        waitFor(() -> shadowOf(day).peekNextStartedActivity() != null);
        Intent diaryIntent = shadowOf(day).getNextStartedActivity();
        assertEquals(CheckinDiaryActivity.class.getName(), diaryIntent.getComponent().getClassName());

        // A second screen of the same day is open too: the saved note reaches both.
        CheckinDetailActivity again = Robolectric.buildActivity(CheckinDetailActivity.class,
                CheckinDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "2020-01-02", "test")).setup().get();
        waitFor(() -> "9".equals(((TextView) again.findViewById(ViewIds.nomal_days)).getText().toString()));

        // The diary save is a PUT to the same log path; its answer carries the saved note back.
        answer("PUT /checkin/user/log", "{\"date\":\"2020-01-02\",\"note\":\"good day\"}");
        CheckinDiaryActivity diary = Robolectric.buildActivity(CheckinDiaryActivity.class, diaryIntent).setup().get();
        ((TextView) diary.findViewById(ViewIds.diary)).setText("good day");
        diary.findViewById(ViewIds.send_diary).performClick();
        waitFor(diary::isFinishing);
        // The note typed into the diary field is sent in the request body.
        assertTrue(seen.get("PUT /checkin/user/log").getBody().readUtf8().contains("good day"));
        assertEquals("good day", ((TextView) day.findViewById(ViewIds.checkin_box)).getText().toString());
        // Both detail screens for that day show the new note, not only the one that opened the
        // diary.
        assertEquals("good day", ((TextView) again.findViewById(ViewIds.checkin_box)).getText().toString());
    }

    @Test
    public void theLauncherOpensTheMakeUpList_whereAMadeUpDayLeavesTheList() throws Exception {
        // The launcher comes from the Router and only needs a plain Activity to start the list
        // screen.
        answers.clear();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Router.getLauncher(CheckinLauncher.class).startCheckinMakeUpListActivity(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(CheckinMakeUpListActivity.class.getName(), intent.getComponent().getClassName());

        answer("GET /checkin/user/makeup", "{\"objects\":[{\"date\":\"2020-01-01\"}]}");
        // One day to make up, and a POST answer for that date so the make-up succeeds.
        answer("POST /checkin/user/makeup", "{\"date\":\"2020-01-01\"}");
        CheckinMakeUpListActivity screen = Robolectric.buildActivity(CheckinMakeUpListActivity.class, intent).setup().get();
        android.view.View empty = screen.findViewById(ViewIds.checkin_makeup_empty);
        androidx.recyclerview.widget.RecyclerView list = screen.findViewById(ViewIds.checkin_makeup_list);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Measuring and laying out the list is what creates view holders; without it position 0
        // has none to click.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.confirm).performClick();
        // The empty view turning visible shows the made-up day has left the list.
        waitFor(() -> empty.getVisibility() == android.view.View.VISIBLE);
        assertTrue(seen.get("POST /checkin/user/makeup").getBody().readUtf8().contains("2020-01-01"));
    }
}
