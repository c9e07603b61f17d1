/*
 * Checks that BackToTopView's enable flag controls show(): while disabled, show() leaves the view
 * gone and not clickable, and once enabled again, the same call makes it visible.
 */
package com.solvilix.speak.misc.cview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackToTopViewTest {

    @Test
    public void aDisabledButtonStaysHiddenAndShowsOnceEnabledAgain() {
        BackToTopView view = new BackToTopView(RuntimeEnvironment.getApplication());
        view.setVisibility(View.GONE);

        // The view starts GONE, so the first assertions show that show() does nothing while it is
        // disabled.
        view.setEnable(false);
        view.show();
        assertEquals(View.GONE, view.getVisibility());
        assertFalse(view.isClickable());

        view.setEnable(true);
        view.show();
        assertEquals(View.VISIBLE, view.getVisibility());
    }
}
