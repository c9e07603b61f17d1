/*
 * Shows the failure state of an IndicatorWrapper, taps it, and checks that the retry listener runs
 * once while the overlay switches back to loading; showContent then hides the overlay.
 */
package com.solvilix.biz.common.cview;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndicatorWrapperTest {

    @Test
    public void tappingTheFailureShowsLoadingAgainAndAsksForARetry() {
        IndicatorWrapper wrapper = new IndicatorWrapper(RuntimeEnvironment.getApplication());
        // An array, so the lambda can count.
        final int[] retries = {0};
        wrapper.setOnHandleFailureListener(() -> retries[0]++);

        wrapper.showFailure();
        // The overlay is the last child, with loading at index 0 and failure at index 1.
        ViewGroup layer = (ViewGroup) wrapper.getChildAt(wrapper.getChildCount() - 1);
        View loading = layer.getChildAt(0);
        View failure = layer.getChildAt(1);
        assertEquals(View.GONE, loading.getVisibility());

        // One tap: the listener is called and the overlay changes from failure to loading.
        failure.performClick();

        assertEquals(1, retries[0]);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, failure.getVisibility());

        wrapper.showContent();
        // showContent hides the whole overlay, not just its children.
        assertEquals(View.GONE, layer.getVisibility());
    }
}
