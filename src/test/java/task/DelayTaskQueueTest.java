/*
 * Checks DelayTaskQueue on Robolectric's paused main looper: after runNext, "a" runs on the first
 * idle, "b" runs within 16 ms, and release stops the rest.
 */
package task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DelayTaskQueueTest {

    @Test
    public void runsTasksOneAfterAnotherAndStopsOnceReleased() {
        List<String> ran = new ArrayList<>();
        DelayTaskQueue queue = new DelayTaskQueue();
        queue.add("a", () -> ran.add("a"));
        queue.add("b", () -> ran.add("b"));
        queue.add("c", () -> ran.add("c"));

        queue.runNext();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("a"), ran);

        // Idling exactly 16 ms lets "b" run but not "c", so tasks are spaced rather than run all
        // at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        assertEquals(List.of("a", "b"), ran);

        queue.release();
        // A full second would cover many more 16 ms gaps, so an unchanged list shows release ended
        // the chain before "c".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("a", "b"), ran);
    }
}
