/*
 * Verifies that NightModeUtils.toggleNightMode flips the saved mode, applies it as
 * AppCompatDelegate's default night mode and posts a NightModeEvent with the new value. AppContext
 * must be initialised before the utils are used. The Listener records each event's nightMode in
 * order, and it is unregistered in finally so a failed assertion does not leave it on the bus.
 */
package com.solvilix.biz.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatDelegate;

import com.solvilix.base.android.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import events.NightModeEvent;

@RunWith(RobolectricTestRunner.class)
public class NightModeUtilsTest {

    /**
     * Receives events through its public onEvent method and keeps their nightMode values in
     * arrival order.
     */
    public static class Listener {
        final List<Boolean> modes = new ArrayList<>();

        public void onEvent(NightModeEvent event) {
            modes.add(event.nightMode);
        }
    }

    @Test
    public void togglingSavesTheModeAppliesItAndTellsTheBus() {
        AppContext.init(RuntimeEnvironment.getApplication());
        Listener listener = new Listener();
        EventBusHelper.register(listener);
        try {
            // The toggles below assume day mode at the start; if night were active, every expected
            // value would be inverted.
            assertFalse(NightModeUtils.isNightModeActive());

            NightModeUtils.toggleNightMode();
            assertTrue(NightModeUtils.isNightModeSaved());
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

            NightModeUtils.toggleNightMode();
            assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
            // Two toggles starting from day give night, then day, so exactly true and then false
            // must have been posted.
            assertEquals(List.of(true, false), listener.modes);
        } finally {
            EventBusHelper.unregister(listener);
        }
    }
}
