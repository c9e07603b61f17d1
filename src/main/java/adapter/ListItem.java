/*
 * Holds a list row's view type, fixed at construction, so an adapter can pick the row's layout
 * from it.
 */
package adapter;

/**
 * A row of a BaseAdapter list; its type is the row's view type.
 */
public class ListItem {
    private final int type;

    public ListItem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
