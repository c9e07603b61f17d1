/*
 * Stores both preference flags as true, runs the initializer, and expects the process-wide default
 * night mode to be MODE_NIGHT_NO. This shows that following the system decides over the stored
 * mode flag.
 */
package com.solvilix.biz.common;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

import com.solvilix.base.android.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prefs.PrefStore;

@RunWith(RobolectricTestRunner.class)
public class CommonInitializerTest {

    @Test
    public void followingTheDaySystemWinsOverASavedNightChoice() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        PrefStore.putBoolean(app, "key_current_mode", true);
        PrefStore.putBoolean(app, "key_night_mode_follow_system", true);

        new CommonInitializer().init(app);

        // The default night mode is static AppCompat state, read back after init.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }
}
