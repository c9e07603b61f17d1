/*
 * Maps each cell to the listener last bound to it and runs that listener on a click. The map is
 * static and shared by every grid.
 */
package cell;

import com.solvilix.biz.app.sdk.home.user.content.GridMineContent;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps which listener each cell is bound to and hands cell clicks to it.
 */
public final class CellActions {

    /**
     * Weak keys let a cell with no other references drop out, while the listeners are held
     * strongly as values. Binding an equal cell again replaces its listener.
     */
    private static final Map<GridMineContent.Cell, CellListener> LISTENERS = new WeakHashMap<>();

    private CellActions() {
    }

    public static void bindListener(CellListener listener, GridMineContent.Cell cell) {
        LISTENERS.put(cell, listener);
    }

    /**
     * Gives the listener its bind call, then runs the click of the listener bound to the cell.
     */
    public static void handle(CellListener listener, GridMineContent.Cell cell) {
        // Binding first means the lookup finds the listener just bound, unless onBind was
        // overridden, so the click runs on that listener.
        listener.onBind(cell);
        CellListener bound = LISTENERS.get(cell);
        if (bound != null) {
            bound.onClick();
        }
    }
}
