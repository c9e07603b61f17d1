/*
 * Checks that the boot knows ListenerInitializer, starts the startup provider by hand, and then
 * moves an activity out of view and back while a listener records what ForegroundObserver reports.
 */
package app.foreground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.startup.InitializationProvider;

import com.solvilix.biz.skeleton.boot.BootLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The boot registers the app's foreground observer (with the hot start logger): its listeners, such as the
 * teenager mode's time tracking, hear the app go to the background and come back.
 */
@RunWith(RobolectricTestRunner.class)
public class ForegroundObserverBootTest {

    @Test
    public void listenersHearTheAppLeaveAndComeBack() {
        assertNotNull(BootLoader.getInstance().getModule(ListenerInitializer.class));
        // This host starts no manifest provider by itself; on a device the startup provider runs at launch.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.solvilix.speak.androidx-startup");
        // The listener is added after the provider starts and before any activity runs, so the
        // first entry comes from the activity's setup.
        List<String> heard = new ArrayList<>();
        ForegroundObserver.getInstance().addListener(new ForegroundObserver.ForegroundListener() {
            @Override public void onForeground(Activity activity) {
                heard.add("foreground " + (activity == null ? null : activity.getClass().getSimpleName()));
            }
            @Override public void onBackground() {
                heard.add("background");
            }
        });
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        controller.pause().stop();
        // The main looper's clock is moved one second ahead, so anything the stop posted with a
        // delay of up to a second runs before the restart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.restart().start().resume();
        // Idling delivers what the resume posted before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // There must be exactly one background entry between two foreground entries, each naming
        // the plain Activity class.
        assertEquals(List.of("foreground Activity", "background", "foreground Activity"), heard);
    }
}
