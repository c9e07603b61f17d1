/*
 * Copies the given rows into its own list when constructed, so later changes to the argument list
 * do not reach these items.
 */
package adapter;

import java.util.ArrayList;
import java.util.List;

/** Rows to add at the end of a list. */
public class ListItemData {
    public final List<ListItem> items = new ArrayList<>();

    public ListItemData(List<? extends ListItem> items) {
        this.items.addAll(items);
    }
}
