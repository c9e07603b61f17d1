/*
 * Carries the clicked comment's index; it is final, so it cannot change once posted.
 */
package events;

/** A comment's avatar on the course page was clicked; position is the comment's index. */
public class CommentClickEvent {
    public final int position;

    public CommentClickEvent(int position) {
        this.position = position;
    }
}
