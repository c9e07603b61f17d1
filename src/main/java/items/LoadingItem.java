/*
 * Always of type TYPE_LOADING, a constant taken from SelectableItem; loading is a public flag that
 * is set directly.
 */
package items;

import adapter.ListItem;

/** The last row while more of the list loads. */
public class LoadingItem extends ListItem {
    public boolean loading;

    public LoadingItem() {
        super(SelectableItem.TYPE_LOADING);
    }
}
