/*
 * Checks that the pager title's text colour is blended between its normal and selected colours by
 * the scroll fraction passed to onEnter and onLeave.
 */
package com.solvilix.ui.cview.tab;

import static org.junit.Assert.assertEquals;

import com.solvilix.ui.cview.tab.navigator.titles.ColorTransitionPagerTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColorTransitionPagerTitleViewTest {

    @Test
    public void titleColourFollowsTheScroll() {
        ColorTransitionPagerTitleView title = new ColorTransitionPagerTitleView(RuntimeEnvironment.getApplication());
        title.setNormalColor(0xFF000000);
        title.setSelectedColor(0xFFFF0080);
        // Halfway from black to 0xFFFF0080: red 0xFF halved gives 0x80, green stays 0, and blue
        // 0x80 halved gives 0x40, hence 0xFF800040.
        title.onEnter(1, 3, 0.5f, true);
        assertEquals(0xFF800040, title.getCurrentTextColor());
        title.onEnter(1, 3, 1f, true);
        assertEquals(0xFFFF0080, title.getCurrentTextColor());
        // onLeave with a fraction of 1 goes fully back to the normal colour.
        title.onLeave(1, 3, 1f, true);
        assertEquals(0xFF000000, title.getCurrentTextColor());
    }
}
