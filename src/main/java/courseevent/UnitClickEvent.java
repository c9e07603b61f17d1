/*
 * An event holding the index of the unit clicked on the course page.
 */
package courseevent;

/** A unit of the course page was clicked; position is its index among the course's units. */
public class UnitClickEvent {
    public final int position;

    public UnitClickEvent(int position) {
        this.position = position;
    }
}
