/*
 * Runs the OfflineSystem singleton against Robolectric storage: a save followed by observeCache
 * for a round trip, observeCache on a key that was never saved for the failure path, and
 * clearExpiredCache over folders made by hand. Results arrive through RxJava TestSubscribers, each
 * waited on for at most 5 seconds.
 */
package com.solvilix.speak.learning.extensive.download.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.NetworkErrorException;
import android.app.Application;
import android.os.Looper;

import com.solvilix.base.android.AppContext;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.utils.StorageUtils;
import com.solvilix.speak.common.model.UserCourse;
import com.solvilix.speak.learning.extensive.download.DownloadItem;
import com.solvilix.speak.learning.extensive.download.LessonDownloadManager;
import com.solvilix.speak.learning.extensive.model.Lesson;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.observers.TestSubscriber;

/**
 * The offline store: what is saved under a key reads back under it; a key never saved fails like a
 * failed request; clearing expired responses keeps the folders of downloaded courses and lessons.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineSystemTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // AppContext and StorageUtils are set up before each test; the clearing test finds the
        // store's folder through both of them.
        AppContext.init(app);
        StorageUtils.init(app);
    }

    @Test
    public void savedResponseReadsBackUnderItsKey() {
        UserCourse course = new UserCourse();
        course.id = "c7";
        course.title = "Daily talks";
        // The save is not waited on; the test relies on the read below finding it.
        OfflineSystem.INSTANCE.saveAsync("c7/UserCourse", course);

        TestSubscriber<UserCourse> result = new TestSubscriber<>();
        OfflineSystem.INSTANCE.<UserCourse>observeCache("c7/UserCourse", UserCourse.class).subscribe(result);
        // Waits up to 5 seconds for completion or an error, so a read that never ends fails at the
        // assertions rather than hanging the run.
        result.awaitTerminalEvent(5, TimeUnit.SECONDS);

        result.assertNoErrors();
        assertEquals("Daily talks", result.getOnNextEvents().get(0).title);
    }

    @Test
    public void clearingKeepsTheResponsesOfDownloadedCoursesAndLessons() {
        Lesson lesson = Lesson.to("l5");
        lesson.courseId = "c5";
        lesson.res = "https://cdn.test/l5.mp3";
        // The download row names course c5 and lesson l5, and those are the two folders that must
        // be kept.
        new LessonDownloadManager().insertDownloadTask(new DownloadItem(lesson, 0, true));
        // Drained so the store's write is done before the cache is cleared.
        shadowOf(Looper.getMainLooper()).idle();
        // The folder is found under the current user's id with the same arguments the offline
        // store is checked against.
        File offline = new File(StorageUtils.getUserDir(UserUtils.getUserId(AppContext.getContext()), 8, "ApiServiceData"));
        // c6 belongs to no download, so it is the one folder expected to go.
        for (String name : new String[] {"c5", "l5", "c6"}) {
            new File(offline, name).mkdirs();
        }

        OfflineSystem.INSTANCE.clearExpiredCache();

        assertTrue(new File(offline, "c5").exists());
        assertTrue(new File(offline, "l5").exists());
        assertFalse(new File(offline, "c6").exists());
    }

    @Test
    public void unsavedKeyFailsAsNetworkError() {
        TestSubscriber<UserCourse> result = new TestSubscriber<>();
        OfflineSystem.INSTANCE.<UserCourse>observeCache("c8/UserCourse", UserCourse.class).subscribe(result);
        result.awaitTerminalEvent(5, TimeUnit.SECONDS);

        // Only the type of the first error is checked, not its message.
        assertTrue(result.getOnErrorEvents().get(0) instanceof NetworkErrorException);
    }
}
