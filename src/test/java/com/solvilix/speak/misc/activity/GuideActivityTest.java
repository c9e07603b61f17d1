/*
 * Checks that the guide shows four pages, writes the first-login preference as false while it is
 * set up, and closes on back even from a middle page.
 */
package com.solvilix.speak.misc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.solvilix.speak.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import speak.PreferenceStore;

/** The guide: its four picture pages, the first-login mark it clears, and back closing it. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void guideShowsFourPagesClearsTheFirstLoginMarkAndBackCloses() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        // The read uses true as its default, so false here means the guide itself wrote
        // is_first_login as false.
        assertFalse(PreferenceStore.getBoolean(guide, "is_first_login", true));
        // Moving to page 2 of 0..3 shows that back closes the guide from a middle page and does
        // not step to the previous page.
        pager.setCurrentItem(2);
        guide.onBackPressed();
        assertTrue(guide.isFinishing());
    }
}
