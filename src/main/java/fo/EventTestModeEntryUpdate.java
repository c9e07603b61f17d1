package fo;

/**
 * Posted on the bus when the test mode level was changed, so views showing the test mode entry
 * refresh it.
 */
public class EventTestModeEntryUpdate {
}
