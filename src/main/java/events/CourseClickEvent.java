/*
 * Carries the clicked row's index; it is final, so it cannot change once posted.
 */
package events;

/** Posted on the bus when a row of the course list is clicked; position is the row's index. */
public class CourseClickEvent {
    public final int position;

    public CourseClickEvent(int position) {
        this.position = position;
    }
}
