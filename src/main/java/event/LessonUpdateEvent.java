package event;

/** Posted when a role play lesson's learning changed, so the lists showing it load again. */
public class LessonUpdateEvent {
}
