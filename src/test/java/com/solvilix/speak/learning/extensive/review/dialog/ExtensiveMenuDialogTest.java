/*
 * Opens ExtensiveReviewActivity for a lesson built in code, waits for the PDF export balance, then
 * opens the menu and taps one item per test. Each test checks the request sent, the activity or
 * service started, the dialog shown or the toast. One dispatcher, set in setUp, logs every request
 * and answers the balance, collect and VIP paths. It reads remainTimes at request time, so a test
 * can change it before opening the menu. The screen controller is kept in a field so tearDown can
 * close it.
 */
package com.solvilix.speak.learning.extensive.review.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;
import com.solvilix.speak.home.thiz.event.CountDownTickEvent;
import com.solvilix.speak.learning.extensive.course.ExtensiveCourseActivity;
import com.solvilix.speak.learning.extensive.download.DownloadItem;
import com.solvilix.speak.learning.extensive.download.LessonDownloadManager;
import com.solvilix.speak.learning.extensive.download.service.DownloadService;
import com.solvilix.speak.learning.extensive.model.Lesson;
import com.solvilix.speak.learning.extensive.model.LessonSentence;
import com.solvilix.speak.learning.extensive.review.activity.ExtensiveReviewActivity;
import com.solvilix.speak.learning.extensive.review.widget.DownloadProgressView;
import com.solvilix.speak.learning.extensive.settings.activity.LearningSettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import event.bus.BusUtils;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The lesson screen's menu (its "more" button): favorite, course, settings, timing-off, download,
 * share and PDF export, each through the screen and the app's services as the screen joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtensiveMenuDialogTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each request as method, path and body. The body is read even when empty, so a DELETE is
     * logged with a trailing space.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private MockWebServer server;
    /**
     * Free PDF exports the balance reply reports; 2 unless a test lowers it first.
     */
    private int remainTimes = 2;
    private ActivityController<ExtensiveReviewActivity> screen;

    @Before
    public void setUp() throws Exception {
        server = ExtensiveTestServer.fresh();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request.getMethod() + " " + request.getPath() + " " + request.getBody().readUtf8());
                MockResponse json = new MockResponse().setHeader("Content-Type", "application/json");
                String path = request.getPath();
                // startsWith lets any query string follow the balance path.
                if (path.startsWith("/crescent/lessons/export/balance")) {
                    return json.setBody("{\"remain_times\":" + remainTimes + "}");
                }
                // Collect and uncollect both end in /collected, and both get an empty object.
                if (path.endsWith("/collected")) {
                    return json.setBody("{}");
                }
                if (path.startsWith("/planet/user/vip")) {
                    return json.setBody("{\"is_vip\":false}");
                }
                // Everything else gets a 404, including the lesson's audio address, which points
                // at this server.
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    /**
     * A lesson built in code with id, course, title, share address and one empty sentence; its
     * audio address is on the test server.
     */
    private Lesson lesson() {
        Lesson lesson = Lesson.to("l1");
        lesson.courseId = "c1";
        lesson.cnTitle = "A rainy day";
        lesson.res = server.url("/res/l1.mp3").toString();
        lesson.shareUrl = "https://share.test/l1";
        lesson.sentences = new ArrayList<>();
        lesson.sentences.add(new LessonSentence());
        return lesson;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens the lesson screen and taps its menu button; answers the menu's view. */
    private View openMenu(Lesson lesson) throws Exception {
        screen = Robolectric.buildActivity(ExtensiveReviewActivity.class,
                ExtensiveReviewActivity.newIntent(app, lesson)).setup();
        // The export balance has reached the screen (its request being sent is not enough: the menu shows the item
        // only once the answer is there).
        java.lang.reflect.Field balance = ExtensiveReviewActivity.class.getDeclaredField("pdfExportRemainTimes");
        balance.setAccessible(true);
        // Up to 100 polls 50 ms apart (about five seconds), idling the main looper each time.
        waitFor(() -> {
            try {
                return balance.get(screen.get()) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        screen.get().findViewById(R.id.menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The menu is found by its fragment tag, and its view is returned for the tests to tap.
        ExtensiveMenuDialog menu = (ExtensiveMenuDialog) screen.get().getSupportFragmentManager().findFragmentByTag("lesson_menu");
        return menu.requireView();
    }

    /** The next command sent to DownloadService. */
    private Intent nextDownloadCommand() {
        // Skips commands to other services until one for DownloadService; each call consumes one
        // recorded intent.
        Intent intent = shadowOf(app).getNextStartedService();
        while (!DownloadService.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(app).getNextStartedService();
        }
        return intent;
    }

    private Intent nextStarted() {
        // Pops the next activity the screen started, so consecutive calls return consecutive
        // starts.
        return shadowOf(screen.get()).getNextStartedActivity();
    }

    @Test
    public void theFavoriteItemCollectsTheLessonAndTakesItOutAgain() throws Exception {
        View menu = openMenu(lesson());
        View favorite = menu.findViewById(R.id.iv_favorite);

        // The first tap collects the lesson with a POST carrying its id; the icon is selected once
        // the reply is handled.
        favorite.performClick();
        waitFor(favorite::isSelected);
        assertTrue(favorite.isSelected());
        assertTrue(requests.contains("POST /polaris/user/lessons/collected {\"lesson_id\":\"l1\"}"));

        // The second tap removes the lesson with a DELETE on its path; the empty body leaves the
        // logged line ending in a space.
        favorite.performClick();
        waitFor(() -> !favorite.isSelected());
        assertFalse(favorite.isSelected());
        assertTrue(requests.contains("DELETE /crescent/user/lessons/l1/collected "));
    }

    @Test
    public void theMenuOpensTheCourseTheSettingsAndTheTimingOff() throws Exception {
        View menu = openMenu(lesson());

        // The course item opens ExtensiveCourseActivity with the lesson's course id.
        menu.findViewById(R.id.iv_course).performClick();
        Intent course = nextStarted();
        assertEquals(ExtensiveCourseActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("c1", course.getStringExtra("extra_course_id"));

        menu.findViewById(R.id.ll_learn_setting).performClick();
        assertEquals(LearningSettingsActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Time-off shows its dialog under its tag; the idle lets that transaction run first.
        menu.findViewById(R.id.ll_time_off).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.get().getSupportFragmentManager().findFragmentByTag("tag_time_close") instanceof ExtensiveTimeCloseDialog);
    }

    @Test
    public void aTrendingLessonHasNoCourseItem() throws Exception {
        Lesson lesson = lesson();
        lesson.isTrending = true;
        View menu = openMenu(lesson);

        // For a trending lesson the course row is absent from the menu's view, not just hidden.
        assertTrue(menu.findViewById(R.id.ll_course) == null);
    }

    @Test
    public void theDownloadItemStartsPausesAndReportsACachedLesson() throws Exception {
        // The active network is given Wi-Fi transport before the screen opens.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        Lesson lesson = lesson();
        DownloadProgressView download = openMenu(lesson).findViewById(R.id.download_progress);

        // No download yet: the lesson is handed to the download service.
        download.performClick();
        // The lesson itself travels as the key_task parcelable, with id l1.
        Intent add = nextDownloadCommand();
        assertEquals("l1", ((Lesson) add.getParcelableExtra("key_task")).id);

        // A running download (its row in the download store) is paused through the service.
        DownloadItem item = new DownloadItem(lesson, 0, true);
        LessonDownloadManager store = new LessonDownloadManager();
        store.insertDownloadTask(item);
        store.updateStatus(item.task.getPath(), 21);
        waitFor(() -> download.getDownLoadStatus() == 21);
        download.performClick();
        Intent pause = nextDownloadCommand();
        // With the item running, the tap sends the service a command of type 2.
        assertEquals(2, pause.getIntExtra("key_command_type", -1));

        // Once the store holds this status, a tap only shows the cached toast.
        store.updateStatus(item.task.getPath(), 101);
        waitFor(() -> download.getDownLoadStatus() == 101);
        download.performClick();
        assertEquals(app.getString(R.string.listen_local_cache_cached_tip), ShadowToast.getTextOfLatestToast());
        store.close();
    }

    @Test
    public void thePdfItemShowsTheFreeUsesLeftAndOpensTheLessonsPdf() throws Exception {
        View menu = openMenu(lesson());

        // The balance of 2 shows in the item's label.
        assertEquals("免费2次", ((TextView) menu.findViewById(R.id.export_times)).getText().toString());
        menu.findViewById(R.id.container_export_pdf).performClick();
        // With free uses left, the tap opens a web page for this lesson's PDF.
        assertTrue(nextStarted().getStringExtra("url").startsWith("https://web.solvilix.com/grammy/app/pdf/lessons/l1?"));
    }

    @Test
    public void withNoFreeUsesLeftThePdfItemAsksForMembership() throws Exception {
        // Set before openMenu, so the balance reply already reports zero.
        remainTimes = 0;
        View menu = openMenu(lesson());

        assertEquals("会员", ((TextView) menu.findViewById(R.id.export_times)).getText().toString());
        menu.findViewById(R.id.container_export_pdf).performClick();
        // With none left, the item shows a different label and the tap opens a different fixed
        // page.
        assertEquals("https://sa.solvilix.com/t/tbs", nextStarted().getStringExtra("url"));
    }

    @Test
    public void theShareItemSendsTheLessonToTheChosenChannel() throws Exception {
        View menu = openMenu(lesson());

        // The share item opens a list of channels, and the item at index 3 is tapped.
        menu.findViewById(R.id.share).performClick();
        AlertDialog channels = ShadowAlertDialog.getLatestAlertDialog();
        // The channels are listed by their platform codes; 8 is QQ, which is not installed here.
        shadowOf(channels).clickOnItem(3);

        // The toast carries the share failure for the channel's app, which is not installed.
        assertEquals("分享失败.-1/QQ not installed/null", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTimingOffTicksShowMinutesAndSecondsLeftWithoutWrappingAtAnHour() throws Exception {
        View menu = openMenu(lesson());
        TextView left = menu.findViewById(R.id.tv_close_time_left);
        CountDownTickEvent tick = new CountDownTickEvent();
        // 3,725,000 ms is 3,725 s, which is 62 minutes and 5 seconds, shown as 62:05 rather than
        // rolling over into an hour.
        tick.millisUntilFinished = 3725000;

        BusUtils.post(tick);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("62:05", left.getText().toString());
        // While ticks arrive, the time-off icon is selected.
        assertTrue(menu.findViewById(R.id.iv_time_off).isSelected());

        // The same event is posted again marked finished, and the time left is then hidden.
        tick.finished = true;
        BusUtils.post(tick);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, left.getVisibility());
    }
}
