/*
 * Checks that SerialExecutor runs submitted tasks one at a time in submission order, that the task
 * given to executeThenQuit runs after them, and that executeOrNot afterwards returns false and its
 * task never runs.
 */
package com.solvilix.yase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SerialExecutorTest {

    @Test
    public void runsTasksInOrderAndRefusesAnyAfterTheQuittingOne() throws Exception {
        SerialExecutor executor = new SerialExecutor("grader");
        // Tasks run on the executor's thread, so a thread-safe list collects the order.
        List<Integer> order = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(1);

        for (int i = 0; i < 5; i++) {
            final int n = i;
            executor.execute(() -> order.add(n));
        }
        executor.executeThenQuit(() -> {
            order.add(99);
            done.countDown();
        });
        // The refusal must hold even if the quitting task has not run yet when this is called.
        boolean accepted = executor.executeOrNot(() -> order.add(100));

        // Waits up to 5 s for the quitting task.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertFalse(accepted);
        assertEquals(List.of(0, 1, 2, 3, 4, 99), order);
    }
}
