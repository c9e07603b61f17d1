/*
 * An immutable bus event that carries the position of the pager being scrolled.
 */
package ic;

/** The course main page's pager is scrolling at that page. */
public class PageScrolledEvent {
    private final int position;

    public PageScrolledEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
