/*
 * Holds one int, fixed at construction, that an adapter reads to pick the row's view type.
 */
package listadapter;

/** One row of a list adapter; its view type picks the row's layout. */
public class AdapterItem {
    public final int viewType;

    public AdapterItem(int viewType) {
        this.viewType = viewType;
    }
}
