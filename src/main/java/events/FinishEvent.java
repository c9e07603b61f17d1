package events;

/** Posted on the bus when the open learning screens are to close. */
public class FinishEvent {
}
