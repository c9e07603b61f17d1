/*
 * Mutable holder: a new event asks for the lesson audio until setIndex names an item, and any int
 * is stored unchecked.
 */
package soundevent;

/** A preview's sound request; the index is the item's position, -1 (the default) the lesson's own audio. */
public class SoundEvent {
    private int index = -1;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
