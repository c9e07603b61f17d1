/*
 * Routes a cell click through CellActions: onCellClick binds this listener to the cell, and then
 * the bound listener's onClick runs.
 */
package cell;

import com.solvilix.biz.app.sdk.home.user.content.GridMineContent;

/**
 * A cell action with one click handler; the click reaches onClick through CellActions once the
 * listener has bound itself to the cell.
 */
public interface CellListener extends CellAction {

    void onClick();

    /**
     * An override that does not bind leaves handle to run whatever listener was bound to the cell
     * before, or none.
     */
    default void onBind(GridMineContent.Cell cell) {
        CellActions.bindListener(this, cell);
    }

    @Override
    default void onCellClick(GridMineContent.Cell cell) {
        CellActions.handle(this, cell);
    }
}
