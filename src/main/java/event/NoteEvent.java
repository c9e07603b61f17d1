/*
 * Immutable carrier: type and detail are fixed at construction and only read afterwards, so a
 * subscriber sees exactly what the poster set.
 */
package event;

import com.solvilix.speak.common.model.NoteDetail;

/**
 * A change to one listening note, posted on the bus by the note editor: type 1 is an edit, type 2
 * a deletion, with the note as it now stands.
 */
public class NoteEvent {

    private final int type;
    private final NoteDetail detail;

    public NoteEvent(int type, NoteDetail detail) {
        this.type = type;
        this.detail = detail;
    }

    public int getType() {
        return type;
    }

    public NoteDetail getDetail() {
        return detail;
    }
}
