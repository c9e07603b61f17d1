/*
 * The three type constants are the row kinds passed up to ListItem. The no-argument constructor
 * makes a main-role row, and focused is a public flag.
 */
package items;

import adapter.ListItem;

/** A row of the learning list that the user's attention can be on. */
public class SelectableItem extends ListItem {
    public static final int TYPE_MAIN_ROLE = 0;
    public static final int TYPE_CHARACTER = 1;
    public static final int TYPE_LOADING = 2;

    public boolean focused;

    /** A line of the user's own role. */
    public SelectableItem() {
        this(TYPE_MAIN_ROLE);
    }

    public SelectableItem(int type) {
        super(type);
    }
}
