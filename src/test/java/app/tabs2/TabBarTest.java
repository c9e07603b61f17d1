/*
 * Builds TabBar over the home navigation bar layout with three labels. The labels must land on
 * their text views and the first tab's icon must start selected. Tapping the third tab's container
 * must report position 2 and move the selected state from home's icon to mine's.
 */
package app.tabs2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.speak.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabBarTest {

    @Test
    public void theFirstTabStartsSelectedAndATapMovesTheSelection() {
        BizActivity activity = Robolectric.buildActivity(BizActivity.class).setup().get();
        // The layout is set as content before TabBar is constructed, and the bar's views are then
        // found through the activity.
        activity.setContentView(R.layout.layout_home_navigation_bar);
        TabBar bar = new TabBar(activity, new String[]{"Home", "Plan", "Mine"});
        // Starts at -1, which is no tab position, so a callback that never came is visible.
        int[] selected = {-1};
        bar.setOnTabSelectedListener(position -> selected[0] = position);
        assertEquals("Plan", ((TextView) activity.findViewById(R.id.tv_plan)).getText().toString());
        assertTrue(activity.findViewById(R.id.iv_home).isSelected());

        activity.findViewById(R.id.ll_mine).performClick();
        assertEquals(2, selected[0]);
        assertTrue(activity.findViewById(R.id.iv_mine).isSelected());
        assertFalse(activity.findViewById(R.id.iv_home).isSelected());
    }
}
