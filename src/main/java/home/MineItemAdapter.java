/*
 * Settings listener for the mine page: a plain click opens the settings screen through
 * HomeFragment, and cell clicks go to CellActions.
 */
package home;

import com.solvilix.biz.app.sdk.home.user.content.GridMineContent;

import cell.CellActions;
import cell.CellListener;

public final class MineItemAdapter implements CellListener {
    public final HomeFragment target;

    public MineItemAdapter(HomeFragment target) {
        this.target = target;
    }

    @Override public final void onClick() {
        HomeFragment.openSettings(this.target);
    }

    @Override
    public void onCellClick(GridMineContent.Cell cell) {
        CellActions.handle(this, cell);
    }
}
