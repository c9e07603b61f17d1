/*
 * Declares the single click hook that a grid cell's handler implements.
 */
package cell;

import com.solvilix.biz.app.sdk.home.user.content.GridMineContent;

/**
 * What a grid cell does when its view is clicked.
 */
public interface CellAction {

    void onCellClick(GridMineContent.Cell cell);
}
