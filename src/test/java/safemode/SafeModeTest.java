/*
 * Tests safe-mode counting against the shared preferences file the code uses, which is cleared
 * before each test. init counts a start and turns safe mode on only after MAX_FAILED_BOOTS
 * unfinished starts, and enter resets the count. After FinalModule's init, the count is cleared
 * only once the main looper runs its queued work. The last test checks that the component factory
 * reports each component it creates to its static listener.
 */
package safemode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.solvilix.biz.skeleton.boot.module.FinalModule;
import com.solvilix.biz.skeleton.sm.SkeletonAppComponentFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The safe mode rules the boot rests on: each start counts, a start that finishes creating the
 * application clears the count, and the limit of failed starts turns safe mode on for the next one.
 */
@RunWith(RobolectricTestRunner.class)
public class SafeModeTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // commit writes at once, so the first init in each test starts from an empty count.
        app.getSharedPreferences("skeleton_safe_mode", Context.MODE_PRIVATE).edit().clear().commit();
    }

    private int failedStarts() {
        return app.getSharedPreferences("skeleton_safe_mode", Context.MODE_PRIVATE).getInt("failed_boots", 0);
    }

    @Test
    public void startsThatNeverFinishTurnSafeModeOnAtTheLimitAndEnteringItClearsTheCount() {
        // Each of the first MAX_FAILED_BOOTS starts stays out of safe mode. The start after them
        // turns it on.
        for (int i = 0; i < SafeMode.MAX_FAILED_BOOTS; i++) {
            SafeMode.init(app);
            assertFalse(SafeMode.isEnabled());
        }
        SafeMode.init(app);
        assertTrue(SafeMode.isEnabled());

        // Entering resets the count, so the next start is counted from zero and stays out of safe
        // mode.
        SafeMode.enter(app);
        SafeMode.init(app);
        assertFalse(SafeMode.isEnabled());
    }

    @Test
    public void aStartClearsTheCountOnlyOnceTheApplicationHasFinishedCreating() {
        SafeMode.init(app);
        SafeMode.init(app);
        new FinalModule().init(app);
        // Two inits counted two starts, and FinalModule's init alone has not cleared them yet.
        assertEquals(2, failedStarts());

        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, failedStarts());
    }

    @Test
    public void theComponentFactoryTellsItsListenerOfEachComponentItCreates() throws Exception {
        List<String> created = new ArrayList<>();
        // The listener is static, so the finally block clears it to keep it out of other tests.
        SkeletonAppComponentFactory.setListener(created::add);
        try {
            new SkeletonAppComponentFactory().instantiateActivity(getClass().getClassLoader(),
                    "com.solvilix.biz.skeleton.sm.NoOpActivity", new Intent());
        } finally {
            SkeletonAppComponentFactory.setListener(null);
        }
        // One created activity gives exactly one listener call.
        assertEquals(1, created.size());
    }
}
