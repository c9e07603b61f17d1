package events;

/**
 * A sticky bus event for the home view; the view removes it from the bus when it is delivered.
 */
public class BusEvent {
}
