/*
 * Checks JustifyFlowLayout's placement on a 100-wide layout. Full rows spread their spare width
 * evenly over the gaps between children. The last row stays packed to the left. A child with
 * CENTER gravity sits vertically in the middle of its row's height.
 */
package com.solvilix.speak.misc.cview;

import static org.junit.Assert.assertEquals;

import android.view.Gravity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JustifyFlowLayoutTest {

    /**
     * Adds a plain view with a fixed size through JustifyLayoutParams, so the layout gets the
     * exact width and height and the gravity it reads for placing the child.
     */
    private static View item(JustifyFlowLayout parent, int width, int height, int gravity) {
        View v = new View(RuntimeEnvironment.getApplication());
        v.setMinimumWidth(width);
        v.setMinimumHeight(height);
        JustifyFlowLayout.JustifyLayoutParams lp = new JustifyFlowLayout.JustifyLayoutParams(width, height);
        lp.gravity = gravity;
        parent.addView(v, lp);
        return v;
    }

    @Test
    public void fullRowsShareTheirRoom_lastRowStaysLeft_centeredItemsSitMidRow() {
        JustifyFlowLayout layout = new JustifyFlowLayout(RuntimeEnvironment.getApplication());
        View a = item(layout, 30, 20, Gravity.NO_GRAVITY);
        View b = item(layout, 30, 10, Gravity.CENTER);
        View c = item(layout, 30, 40, Gravity.NO_GRAVITY);
        View d = item(layout, 20, 10, Gravity.NO_GRAVITY);
        View e = item(layout, 20, 10, Gravity.NO_GRAVITY);
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        layout.layout(0, 0, 100, 200);
        // row 1: a b c (90 wide, 10 spare over 2 gaps); row 2: d e, left-aligned
        assertEquals(0, a.getLeft());
        // Row 1 is 90 wide, which leaves 10 for 2 gaps of 5: b starts at 30 + 5 = 35 and c at 35 +
        // 30 + 5 = 70. Adding d would make 110 > 100, so d wraps to the next row.
        assertEquals(35, b.getLeft());
        assertEquals(70, c.getLeft());
        // Row 1 is as tall as its tallest child, c at 40, so b, which is 10 high and centered,
        // gets a top of (40 - 10) / 2 = 15.
        assertEquals(15, b.getTop());
        assertEquals(0, a.getTop());
        // Row 2 starts below row 1's height of 40. As the last row it gets no spread, so d and e
        // sit at 0 and 20.
        assertEquals(40, d.getTop());
        assertEquals(0, d.getLeft());
        assertEquals(20, e.getLeft());
    }
}
