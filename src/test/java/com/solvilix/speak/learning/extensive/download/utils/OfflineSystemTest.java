package com.solvilix.speak.learning.extensive.download.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.NetworkErrorException;
import android.app.Application;

import com.solvilix.base.android.AppContext;
import com.solvilix.biz.common.utils.StorageUtils;
import com.solvilix.speak.common.model.UserCourse;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.observers.TestSubscriber;

/**
 * The offline store: what is saved under a key reads back under it; a key never saved fails like a
 * failed request.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineSystemTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        StorageUtils.init(app);
    }

    @Test
    public void savedResponseReadsBackUnderItsKey() {
        UserCourse course = new UserCourse();
        course.id = "c7";
        course.title = "Daily talks";
        OfflineSystem.INSTANCE.saveAsync("c7/UserCourse", course);

        TestSubscriber<UserCourse> result = new TestSubscriber<>();
        OfflineSystem.INSTANCE.<UserCourse>observeCache("c7/UserCourse", UserCourse.class).subscribe(result);
        result.awaitTerminalEvent(5, TimeUnit.SECONDS);

        result.assertNoErrors();
        assertEquals("Daily talks", result.getOnNextEvents().get(0).title);
    }

    @Test
    public void unsavedKeyFailsAsNetworkError() {
        TestSubscriber<UserCourse> result = new TestSubscriber<>();
        OfflineSystem.INSTANCE.<UserCourse>observeCache("c8/UserCourse", UserCourse.class).subscribe(result);
        result.awaitTerminalEvent(5, TimeUnit.SECONDS);

        assertTrue(result.getOnErrorEvents().get(0) instanceof NetworkErrorException);
    }
}
