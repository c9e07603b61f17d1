/*
 * Boots RealSpeakApplication by hand against a plain Application, after presetting the
 * failed_boots count in the skeleton_safe_mode preferences. The outcome is read from SafeMode,
 * SpeakStartupModule's launch count, the stored count and whether the process was killed. The
 * process name set through ShadowApplication picks the branch: the main process, a :push process
 * or a :patch process.
 */
package com.solvilix.biz.skeleton.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.solvilix.base.android.AppContextHolder;
import com.solvilix.biz.skeleton.sm.SkeletonAppComponentFactory;
import com.solvilix.speak.common.RealSpeakApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowProcess;

import safemode.SafeMode;
import speakboot.SpeakStartupModule;

/**
 * The boot rules of SkeletonApplication, driven through RealSpeakApplication as the host hands it
 * the application's life. SpeakStartupModule comes after the minimal core, so its launch count
 * tells a full load from a minimal one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BootRulesTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // ShadowProcess records kills statically, so a kill left from an earlier test would make
        // wasKilled true here.
        ShadowProcess.clearKilledProcesses();
    }

    private void boot() {
        RealSpeakApplication delegate = new RealSpeakApplication(app, 15, false, 0, 0, null);
        // Base-context attach has to run before onCreate, the order in which the host calls them.
        delegate.onBaseContextAttached(app.getBaseContext());
        delegate.onCreate();
    }

    private void failedStarts(int count) {
        // commit writes synchronously, so boot reads the count just set.
        app.getSharedPreferences("skeleton_safe_mode", Context.MODE_PRIVATE).edit()
                .putInt("failed_boots", count).commit();
    }

    private int failedStarts() {
        // Returns -1 when the key was never written, which the patch test uses to show the counter
        // was untouched.
        return app.getSharedPreferences("skeleton_safe_mode", Context.MODE_PRIVATE).getInt("failed_boots", -1);
    }

    @Test
    public void mainProcessLoadsEveryModuleAndAFinishedStartClearsTheFailedCount() {
        failedStarts(SafeMode.MAX_FAILED_BOOTS - 1);

        boot();

        assertFalse(SafeMode.isEnabled());
        assertEquals(1, SpeakStartupModule.getLaunchCount(app));
        // Boot counts this start as failed before it finishes: starting from MAX_FAILED_BOOTS - 1,
        // for example 2 with a maximum of 3, SafeMode stays off and the stored count becomes 3.
        assertEquals(SafeMode.MAX_FAILED_BOOTS, failedStarts());
        // The count is cleared by work posted to the main looper, so it reads 0 only after this
        // idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, failedStarts());
    }

    @Test
    public void safeModeInTheMainProcessLoadsOnlyTheMinimalCoreOnceTheFirstComponentIsCreated() throws Exception {
        failedStarts(SafeMode.MAX_FAILED_BOOTS);

        boot();

        assertTrue(SafeMode.isEnabled());
        // Reaching MAX_FAILED_BOOTS turns SafeMode on and resets the stored count to 0 during
        // boot, so the next start counts afresh.
        assertEquals(0, failedStarts());
        // Before any component exists, AppContextHolder does not hold app; instantiating an
        // activity through SkeletonAppComponentFactory is what installs it.
        assertNotSame(app, AppContextHolder.get());
        new SkeletonAppComponentFactory().instantiateActivity(getClass().getClassLoader(),
                "com.solvilix.biz.skeleton.sm.NoOpActivity", new Intent());
        assertSame(app, AppContextHolder.get());
        // A launch count of 0 shows nothing past the minimal core was loaded.
        assertEquals(0, SpeakStartupModule.getLaunchCount(app));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void anotherProcessLoadsEveryModuleOutsideSafeMode() {
        // The :push suffix sends boot down the path for processes other than the main one.
        ShadowApplication.setProcessName(app.getPackageName() + ":push");

        boot();

        assertEquals(1, SpeakStartupModule.getLaunchCount(app));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void anotherProcessIsKilledInSafeMode() {
        ShadowApplication.setProcessName(app.getPackageName() + ":push");
        failedStarts(SafeMode.MAX_FAILED_BOOTS);

        boot();

        // Outside the main process, SafeMode ends the process instead of loading a minimal core.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(0, SpeakStartupModule.getLaunchCount(app));
    }

    @Test
    public void aHotLoadPatchProcessLoadsNothing() {
        ShadowApplication.setProcessName(app.getPackageName() + ":patch");

        boot();

        assertEquals(0, SpeakStartupModule.getLaunchCount(app));
        // -1 shows the :patch process never wrote the failed count.
        assertEquals(-1, failedStarts());
    }
}
