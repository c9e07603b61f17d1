/*
 * Exercises EventTracker's batching through Robolectric's captured log, where each delivered event
 * is one line under the SensorsData tag. Events wait until BATCH_SIZE are queued, then go out
 * together with the current user id. logout and flush send whatever is pending. The entry points
 * create, getInstance, builder and get all feed the same pending count.
 */
package tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

    @Before
    public void setUp() {
        // Flushing first and clearing the log after means leftovers from earlier tests are sent
        // and then wiped, so each test starts from zero lines.
        EventTracker.flush();
        ShadowLog.clear();
    }

    @Test
    public void queuesEventsUntilABatchIsFullThenDeliversThemWithTheUserId() {
        EventTracker.setUserId("u9");
        // Queues BATCH_SIZE - 1 events, one short of a batch, so no line may appear yet; the send
        // below completes the batch.
        for (int i = 1; i < EventTracker.BATCH_SIZE; i++) {
            EventTracker.create(AnalyticsEvent.class).event("arch-test").put("n", i).track();
        }
        assertEquals(0, ShadowLog.getLogsForTag("SensorsData").size());

        EventTracker.getInstance().newEvent("arch-test").put("n", 20).send();

        assertEquals(EventTracker.BATCH_SIZE, ShadowLog.getLogsForTag("SensorsData").size());
        String last = ShadowLog.getLogsForTag("SensorsData").get(EventTracker.BATCH_SIZE - 1).msg;
        assertTrue(last, last.startsWith("arch-test ") && last.contains("\"user_id\":\"u9\""));
    }

    @Test
    public void logoutDeliversWhatIsQueuedAndDropsTheUserAndNamelessEvents() {
        EventTracker.setUserId("u1");
        // builder() gives an event with no name; only two lines appear below, so this one is
        // expected to be dropped.
        EventTracker.builder().put("n", 1).send();
        EventTracker.get().event("arch-before").send();

        // logout must deliver the queued arch-before with u1 before clearing the user, so the
        // later arch-after line has no user_id field.
        EventTracker.logout();
        EventTracker.get().event("arch-after").send();
        EventTracker.flush();

        assertEquals(2, ShadowLog.getLogsForTag("SensorsData").size());
        assertTrue(ShadowLog.getLogsForTag("SensorsData").get(0).msg.contains("u1"));
        assertTrue(!ShadowLog.getLogsForTag("SensorsData").get(1).msg.contains("user_id"));
    }
}
