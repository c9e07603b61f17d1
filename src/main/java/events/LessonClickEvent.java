/*
 * Carries the clicked lesson row's index; it is final, so it cannot change once posted.
 */
package events;

/** Posted on the bus when a lesson row of a unit's lesson list is clicked; position is the row's index. */
public class LessonClickEvent {
    public final int position;

    public LessonClickEvent(int position) {
        this.position = position;
    }
}
