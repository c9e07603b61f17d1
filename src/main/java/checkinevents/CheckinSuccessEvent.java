package checkinevents;

/**
 * Posted on the event bus once today's check-in has succeeded.
 */
public class CheckinSuccessEvent {
}
