/*
 * Runs DownloadService, the download store and the cache screens against one mock server whose
 * dispatcher answers by path prefix, so every test sees the same course, lesson ids and audio
 * bodies. Robolectric only records commands to DownloadService rather than delivering them. The
 * download and deliver helpers take the next DownloadService intent off the started-service queue
 * and run onStartCommand with it. Downloads finish on other threads, so tests poll with waitFor,
 * which also drains the main looper so that posted store and UI updates show. The tests treat
 * status 101 as a completed row and 201 as a paused one.
 */
package com.solvilix.speak.learning.extensive.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;
import com.solvilix.speak.learning.extensive.download.activity.ListenCourseCachedActivity;
import com.solvilix.speak.learning.extensive.download.activity.ListenDownloadingActivity;
import com.solvilix.speak.learning.extensive.download.activity.ListenLocalCacheActivity;
import com.solvilix.speak.learning.extensive.download.service.DownloadService;
import com.solvilix.speak.learning.extensive.model.Lesson;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import io.realm.RealmResults;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import service.ServiceInitializer;

/**
 * The lesson download cache: DownloadService downloads a lesson into a row of the download store
 * (LessonDownloadManager); the mine page's local cache screen lists its course, the course's cached
 * lessons can be deleted; the downloading screen pauses a running download and deletes paused ones.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonDownloadCacheTest {
    /**
     * The application whose recorded started services and activities the helpers read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = ExtensiveTestServer.fresh();
        // Paths that no branch matches get a 404, so an unplanned request fails at once.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                MockResponse json = new MockResponse().setHeader("Content-Type", "application/json");
                if (path.startsWith("/planet/user/vip")) return json.setBody("{\"is_vip\":false}");
                if (path.startsWith("/crescent/user/courses/c1")) {
                    // The title Daily Talks is what a downloaded lesson's row is expected to copy
                    // into courseTitle.
                    return json.setBody("{\"id\":\"c1\",\"title\":\"Daily Talks\",\"subscriber_count\":3}");
                }
                // Course c1 lists l0 then l1, so a downloaded l1 is expected at index 1.
                if (path.startsWith("/crescent/courses/c1/lesson_ids")) return json.setBody("{\"ids\":[\"l0\",\"l1\"]}");
                if (path.startsWith("/res/slow")) {
                    // 256 KiB sent 1024 bytes every 50 ms takes about 12.8 seconds, well past
                    // waitFor's limit of about 5 seconds. Any path starting /res/slow, such as
                    // slow.mp3 and slow7.mp3, is therefore still downloading while the test works
                    // the screens.
                    return new MockResponse().setBody(new Buffer().write(new byte[256 * 1024])).throttleBody(1024, 50, TimeUnit.MILLISECONDS);
                }
                // The body lesson audio is 12 bytes, which is the file length the first download
                // test checks.
                if (path.startsWith("/res/")) return new MockResponse().setBody("lesson audio");
                if (path.startsWith("/crescent/lesson_tags") || path.startsWith("/readingoperation/lucky_users")
                        || path.startsWith("/listen/user/lessons")) {
                    // Empty object lists for the other lookups the screens make while they load.
                    return json.setBody("{\"objects\":[]}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    /**
     * Builds a lesson in course c1 whose res points at the mock server, so every download is
     * answered by the dispatcher above.
     */
    private Lesson lesson(String id, String res) {
        Lesson lesson = Lesson.to(id);
        lesson.courseId = "c1";
        lesson.cnTitle = "Lesson " + id;
        lesson.lengthSec = 65;
        lesson.res = server.url(res).toString();
        return lesson;
    }

    /**
     * Checks the condition up to 100 times, with a 50 ms sleep and a main-looper drain between
     * checks, about 5 seconds in all. It returns quietly on timeout, so every caller asserts the
     * condition again afterwards.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts the download service with the intent its static helper sends (as LessonDownloadHelper does). */
    private ServiceController<DownloadService> download(Lesson lesson) {
        // The static helper only queues an intent; the controller then creates the service with
        // that intent and runs onStartCommand with start id 1.
        DownloadService.startDownload(app, lesson);
        return Robolectric.buildService(DownloadService.class, nextServiceCommand()).create().startCommand(0, 1);
    }

    /** The next intent sent to DownloadService. */
    private Intent nextServiceCommand() {
        Intent intent = shadowOf(app).getNextStartedService();
        // Intents for other services, such as those started by the screens, are skipped until one
        // addressed to DownloadService turns up.
        while (!DownloadService.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(app).getNextStartedService();
        }
        return intent;
    }

    /** Hands the command a screen sent to DownloadService to the running service. */
    private void deliver(ServiceController<DownloadService> service) {
        // Gives the already created service its next command with start id 2, as a later start of
        // a running service.
        service.withIntent(nextServiceCommand()).startCommand(0, 2);
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // Robolectric does not lay out views by itself, and findViewHolderForAdapterPosition finds
        // nothing until the list has been laid out; a 1080 by 1920 area leaves room for the rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String text(RecyclerView list, int position, int id) {
        // Lays the list out first, then reads the text of one view in the row at that position.
        return ((TextView) laidOut(list).findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void theServiceDownloadsALessonIntoACompletedRow() throws Exception {
        Lesson lesson = lesson("l1", "/res/l1.mp3");
        download(lesson);
        LessonDownloadManager store = new LessonDownloadManager();
        // Waits until the store reports the row as completed (101).
        waitFor(() -> store.getDownloadStatus(lesson) == 101);

        assertEquals(101, store.getDownloadStatus(lesson));
        RealmResults<LessonDbModel> rows = store.queryCompletedByCourse("c1");
        // Drained before the row is read, so store updates posted to the main looper have reached
        // the results.
        shadowOf(Looper.getMainLooper()).idle();
        LessonDbModel row = rows.get(0);
        assertEquals("Daily Talks", row.courseTitle);
        // l1 is second in the course's ids [l0, l1], so its index is 1.
        assertEquals(1, row.index);
        // The saved file has the 12 bytes of the lesson audio body.
        assertEquals(12, new File(store.getCompletedPath(lesson)).length());
    }

    @Test
    public void aLessonAlreadyCachedIsNotDownloadedAgain() throws Exception {
        Lesson lesson = lesson("l1", "/res/l1.mp3");
        // A download row written as the service writes it and marked completed, with no file on
        // disk.
        DownloadItem item = new DownloadItem(lesson, 0, true);
        LessonDownloadManager store = new LessonDownloadManager();
        store.insertDownloadTask(item);
        store.updateStatus(item.task.getPath(), 101);
        shadowOf(Looper.getMainLooper()).idle();

        download(lesson);
        String cached = app.getString(R.string.listen_local_cache_cached_tip);
        // The cached-lesson toast shows that the service found the completed row.
        waitFor(() -> cached.equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(cached, ShadowToast.getTextOfLatestToast());
        assertEquals(101, store.getDownloadStatus(lesson));
        // No file appears at the task's path, so no second download wrote one.
        assertFalse(new File(item.task.getPath()).exists());
    }

    @Test
    public void aLessonRequestedWhileAnotherDownloadsIsDownloadedToo() throws Exception {
        Lesson first = lesson("l8", "/res/l8.mp3");
        ServiceController<DownloadService> service = download(first);
        LessonDownloadManager store = new LessonDownloadManager();
        // The first lesson must complete before the second is requested, so the second command
        // reaches a service whose only download has already ended.
        waitFor(() -> store.getDownloadStatus(first) == 101);

        // The second lesson's checks are still on the network when the first download's end is handled.
        Dispatcher answers = server.getDispatcher();
        // Wraps the existing dispatcher so the answers stay the same; only their headers are held
        // back 500 ms.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                return answers.dispatch(request).setHeadersDelay(500, TimeUnit.MILLISECONDS);
            }
        });
        Lesson second = lesson("l9", "/res/l9.mp3");
        DownloadService.startDownload(app, second);
        deliver(service);
        // 100 ms of looper time lets the service handle the end of the first download while the
        // second lesson's answers are still delayed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A service that stops itself is destroyed.
        if (shadowOf(service.get()).isStoppedBySelf()) {
            service.destroy();
        }
        // Whether or not the service was destroyed, the second lesson must still reach the
        // completed status.
        waitFor(() -> store.getDownloadStatus(second) == 101);

        assertEquals(101, store.getDownloadStatus(second));
    }

    @Test
    public void theLocalCacheListsTheCourseAndItsLessonCanBeDeleted() throws Exception {
        // A completed download, written as the service writes it.
        Lesson lesson = lesson("l1", "/res/l1.mp3");
        lesson.courseTitle = "Daily Talks";
        DownloadItem item = new DownloadItem(lesson, 0, true);
        LessonDownloadManager store = new LessonDownloadManager();
        store.insertDownloadTask(item);
        store.updateStatus(item.task.getPath(), 101);
        // An empty file at the task's path, so the delete below has a file to remove.
        new FileOutputStream(item.task.getPath()).close();

        ListenLocalCacheActivity cache = Robolectric.buildActivity(ListenLocalCacheActivity.class,
                ListenLocalCacheActivity.createIntent(app)).setup().get();
        RecyclerView courses = cache.findViewById(R.id.recycler_view);
        // Waits until exactly one course is listed and container_remind is shown; only after that
        // are the row's title and count read.
        waitFor(() -> courses.getAdapter().getItemCount() == 1 && cache.findViewById(R.id.container_remind).isShown());
        assertEquals("Daily Talks", text(courses, 0, R.id.title));
        assertEquals(app.getString(R.string.listen_local_cached_progress_count, 1), text(courses, 0, R.id.count));
        // No download is running, so the downloading entry stays hidden.
        assertEquals(View.GONE, cache.findViewById(R.id.container_downloading).getVisibility());
        // A non-member is shown how many lessons are cached.
        assertEquals(app.getString(R.string.listen_local_cached_course_count, 1),
                ((TextView) cache.findViewById(R.id.tv_local_cached_count)).getText().toString());

        // The tap records an intent for ListenCourseCachedActivity, and that activity is then
        // built from the intent.
        courses.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(cache).getNextStartedActivity();
        ListenCourseCachedActivity course = Robolectric.buildActivity(ListenCourseCachedActivity.class, next).setup().get();
        RecyclerView lessons = course.findViewById(R.id.recycler_view);
        waitFor(() -> lessons.getAdapter().getItemCount() == 1);
        assertEquals("Lesson l1", text(lessons, 0, R.id.title));

        lessons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_delete).performClick();
        // Deletion waits on a confirm dialog, and its positive button carries the delete out.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> lessons.getAdapter().getItemCount() == 0);
        assertEquals(0, lessons.getAdapter().getItemCount());
        // The delete removes both the row and the file at the task's path.
        assertFalse(new File(item.task.getPath()).exists());
    }

    @Test
    public void aPausedDownloadStaysInTheDownloadingListUntilDeleted() throws Exception {
        // slow.mp3 keeps the download running for the whole test.
        ServiceController<DownloadService> service = download(lesson("l2", "/res/slow.mp3"));
        ListenLocalCacheActivity cache = Robolectric.buildActivity(ListenLocalCacheActivity.class,
                ListenLocalCacheActivity.createIntent(app)).setup().get();
        waitFor(() -> cache.findViewById(R.id.container_downloading).getVisibility() == View.VISIBLE);
        // The downloading screen is reached by tapping the entry and building the activity that
        // the tap recorded.
        cache.findViewById(R.id.container_downloading).performClick();
        ListenDownloadingActivity screen = Robolectric.buildActivity(ListenDownloadingActivity.class,
                shadowOf(cache).getNextStartedActivity()).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        String downloading = app.getString(R.string.ls_download_status_downloading);
        waitFor(() -> rows.getAdapter().getItemCount() == 1 && downloading.equals(text(rows, 0, R.id.status)));
        assertEquals(downloading, text(rows, 0, R.id.status));

        // Tapping a running download's status pauses it.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.status).performClick();
        // The tap only sends a command to DownloadService, so nothing changes until the command is
        // delivered to the running service.
        deliver(service);
        String paused = app.getString(R.string.ls_download_status_paused);
        waitFor(() -> paused.equals(text(rows, 0, R.id.status)));
        assertEquals(paused, text(rows, 0, R.id.status));
        // The paused row is still listed.
        assertEquals(1, rows.getAdapter().getItemCount());

        // Edit mode: select all, delete.
        screen.findViewById(R.id.tv_edit).performClick();
        screen.findViewById(R.id.check_box).performClick();
        screen.findViewById(R.id.tv_delete).performClick();
        // Deleting also goes through the service, so its command is delivered too.
        deliver(service);
        waitFor(() -> rows.getAdapter().getItemCount() == 0);
        assertEquals(0, rows.getAdapter().getItemCount());
        // With no rows left, the empty view shows.
        assertTrue(screen.findViewById(R.id.tv_empty).isShown());
    }

    @Test
    public void deletingARunningDownloadStopsItAndRemovesItsRow() throws Exception {
        // slow7.mp3 also matches the /res/slow prefix, so it is still running when it is deleted.
        Lesson lesson = lesson("l7", "/res/slow7.mp3");
        ServiceController<DownloadService> service = download(lesson);
        ListenDownloadingActivity screen = Robolectric.buildActivity(ListenDownloadingActivity.class,
                ListenDownloadingActivity.createIntent(app)).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        String downloading = app.getString(R.string.ls_download_status_downloading);
        waitFor(() -> rows.getAdapter().getItemCount() == 1 && downloading.equals(text(rows, 0, R.id.status)));

        screen.findViewById(R.id.tv_edit).performClick();
        screen.findViewById(R.id.check_box).performClick();
        screen.findViewById(R.id.tv_delete).performClick();
        deliver(service);
        waitFor(() -> rows.getAdapter().getItemCount() == 0);

        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals(0, new LessonDownloadManager().getDownloadStatus(lesson));
    }

    @Test
    public void retryingAPausedDownloadOnWifiCompletesItAndItLeavesTheDownloadingList() throws Exception {
        Lesson lesson = lesson("l6", "/res/l6.mp3");
        DownloadItem item = new DownloadItem(lesson, 0, true);
        LessonDownloadManager store = new LessonDownloadManager();
        store.insertDownloadTask(item);
        // The row is stored paused (201), as a download that was left unfinished.
        store.updateStatus(item.task.getPath(), 201);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is made the active network's transport, and on it the retry goes ahead.
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);

        ListenDownloadingActivity screen = Robolectric.buildActivity(ListenDownloadingActivity.class,
                ListenDownloadingActivity.createIntent(app)).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // Tapping the paused row's status queues a DownloadService command; a new service is
        // created with it and started with start id 1.
        laidOut(rows).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.status).performClick();
        Robolectric.buildService(DownloadService.class, nextServiceCommand()).create().startCommand(0, 1);
        // Once it completes, the row leaves the downloading list.
        waitFor(() -> rows.getAdapter().getItemCount() == 0);

        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals(101, store.getDownloadStatus(lesson));
        assertTrue(screen.findViewById(R.id.tv_empty).isShown());
    }

    @Test
    public void theServiceStartedAtLaunchPausesDownloadsAnEarlierProcessLeftRunning() throws Exception {
        LessonDownloadManager store = new LessonDownloadManager();
        Lesson done = lesson("l3", "/res/l3.mp3");
        Lesson running = lesson("l4", "/res/l4.mp3");
        DownloadItem doneItem = new DownloadItem(done, 0, true);
        store.insertDownloadTask(doneItem);
        // l3 is marked completed below, while l4 keeps the status a fresh insert gives it, which
        // the test treats as a download that an earlier process left running.
        store.insertDownloadTask(new DownloadItem(running, 1, true));
        store.updateStatus(doneItem.task.getPath(), 101);
        shadowOf(Looper.getMainLooper()).idle();

        ServiceInitializer.INSTANCE.init(app);
        // The service is only created, with the intent ServiceInitializer sent, so pausing must
        // happen on creation without any start command.
        Robolectric.buildService(DownloadService.class, nextServiceCommand()).create();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(201, store.getDownloadStatus(running));
        assertEquals(101, store.getDownloadStatus(done));
        // Only the completed l3 row is counted as not paused.
        assertEquals(1, store.countNotPaused());
    }
}
