/*
 * Checks that both APM modules are registered with BootLoader, and that the module initializer
 * starts its tasks when the home screen is created. Posting a HomeCreateEvent for a real activity
 * schedules work on the main looper. The effect shows through an A/B flag that the storage task
 * resets.
 */
package com.solvilix.core.apm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.activity.ComponentActivity;

import com.solvilix.biz.skeleton.boot.BootLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import abtest.ABTestHelper;
import eventbus.EventBus;
import eventbus.HomeCreateEvent;

@RunWith(RobolectricTestRunner.class)
public class ApmModuleInitializerTest {

    @Test
    public void theBootedModuleRunsItsTasksOnTheHomeScreenOnceItIsCreated() {
        Application app = RuntimeEnvironment.getApplication();
        assertNotNull(BootLoader.getInstance().getModule(ApmDefaultInitializer.class));
        assertNotNull(BootLoader.getInstance().getModule(ApmModuleInitializer.class));
        // The flag is switched on first, so that reading back the default later proves the task
        // removed it.
        ABTestHelper.putString(app, "maxec", "on");
        ComponentActivity home = Robolectric.buildActivity(ComponentActivity.class).setup().get();

        EventBus.post(new HomeCreateEvent(home));
        // the storage task comes 100 ms after the network usage one and clears the maxec flag
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        // Reading "none", the default passed in, shows the "on" value is gone.
        assertEquals("none", ABTestHelper.getGroup(app, "maxec", "none"));
    }
}
