/*
 * Builds the page with MineContentController from GridMineContent grids and checks the rows of
 * cells it lays out. cell creates a cell whose listener logs its title in clicks. The first test
 * checks row filling and that clicks reach their listeners. The second stores the teenager flag in
 * PrefStore and checks which cells are left out. It also checks that changing a cell's visible
 * mode updates the row at once.
 */
package mine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvilix.biz.app.sdk.home.user.content.GridMineContent;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.speak.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cell.CellListener;
import prefs.PrefStore;

@RunWith(RobolectricTestRunner.class)
public class MineContentControllerTest {

    /**
     * Titles of tapped cells and "settings" for the settings button, in tap order.
     */
    private final List<String> clicks = new ArrayList<>();

    private GridMineContent.Cell cell(String title, int visibleMode) {
        GridMineContent.Cell cell = new GridMineContent.Cell((CharSequence) title, R.drawable.mine_settings_icon,
                (CellListener) () -> clicks.add(title));
        cell.setVisibleMode(visibleMode);
        return cell;
    }

    /**
     * Cell rows sit in the container of the first section.
     */
    private ViewGroup rows(View page) {
        ViewGroup sections = page.findViewById(R.id.mine_sections);
        return sections.getChildAt(0).findViewById(R.id.container);
    }

    @Test
    public void cellsFillRowsOfFourAndClicksReachTheirListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GridMineContent.Builder grid = new GridMineContent.Builder(activity, "我的学习");
        for (int i = 0; i < 5; i++) {
            grid.append(cell("c" + i, 0));
        }
        MineContentController page = new MineContentController.Builder(activity)
                .setEnabled(true)
                .setSettingsListener(() -> clicks.add("settings"))
                .addContent(grid.build())
                .build();
        View view = page.getView();
        activity.setContentView(view);
        page.onShown();

        ViewGroup rows = rows(view);
        assertEquals(2, rows.getChildCount());
        ViewGroup second = (ViewGroup) rows.getChildAt(1);
        assertEquals(View.VISIBLE, second.getChildAt(0).getVisibility());
        assertEquals(View.INVISIBLE, second.getChildAt(1).getVisibility());
        assertEquals("c4", ((TextView) second.getChildAt(0).findViewById(R.id.title)).getText().toString());

        second.getChildAt(0).performClick();
        view.findViewById(R.id.mine_settings).performClick();
        assertEquals(List.of("c4", "settings"), clicks);
    }

    @Test
    public void teenagerModeLeavesOutItsCellsAndAHiddenCellDropsAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The key includes the current user id, so the flag applies only to that user.
        PrefStore.putBoolean(activity, "TEENAGER_STATE_ENABLE_" + UserUtils.getUserId(activity), true);
        GridMineContent.Cell course = cell("course", 0);
        GridMineContent.Builder grid = new GridMineContent.Builder(activity, "我的账户")
                .append(cell("coupon", 2)).append(course).append(cell("wallet", 0));
        View view = new MineContentController.Builder(activity).addContent(grid.build()).build().getView();

        ViewGroup row = (ViewGroup) rows(view).getChildAt(0);
        assertEquals("course", ((TextView) row.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.mine_settings).getVisibility());

        course.setVisibleMode(1);
        // Looked up again since the old row reference may no longer be in the container.
        row = (ViewGroup) rows(view).getChildAt(0);
        assertEquals("wallet", ((TextView) row.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals(View.INVISIBLE, row.getChildAt(1).getVisibility());
    }
}
