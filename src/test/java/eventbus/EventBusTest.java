/*
 * Uses a LifecycleOwner driven by hand to check three things about EventBus.observe. Only events
 * of the requested class are delivered, and a post from another thread is delivered through the
 * main looper. Delivery stops once the owner is destroyed. The count of received events is checked
 * after each step.
 */
package eventbus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    /**
     * A bare LifecycleRegistry lets the test set lifecycle states directly instead of running an
     * activity.
     */
    private static class Owner implements LifecycleOwner {
        final LifecycleRegistry registry = new LifecycleRegistry(this);

        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    @Test
    public void deliversMatchingEventsUntilTheOwnerIsDestroyed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        Owner owner = new Owner();
        // The owner is moved to CREATED before observe is called.
        owner.registry.setCurrentState(Lifecycle.State.CREATED);
        List<Event> got = new ArrayList<>();
        EventBus.observe(owner, HomeCreateEvent.class, got::add);

        EventBus.post(new HomeCreateEvent(activity));
        EventBus.post(new HomePauseEvent(activity));
        // Only the HomeCreateEvent arrives. The check compares it with a new instance, so the
        // event must compare equal by its content.
        assertEquals(List.of(new HomeCreateEvent(activity)), got);

        // A post from another thread reaches the listener on the main thread.
        Thread worker = new Thread(() -> EventBus.post(new HomeCreateEvent(activity)));
        worker.start();
        worker.join();
        // After join the worker's post has returned, but the delivery is still queued on the main
        // looper. The count stays at 1 until the looper is idled.
        assertEquals(1, got.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, got.size());

        // Once the owner is DESTROYED, a matching post is dropped and the count stays at 2.
        owner.registry.setCurrentState(Lifecycle.State.DESTROYED);
        EventBus.post(new HomeCreateEvent(activity));
        assertEquals(2, got.size());
    }
}
