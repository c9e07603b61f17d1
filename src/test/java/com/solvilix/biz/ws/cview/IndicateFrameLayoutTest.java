/*
 * Checks the retry flow of IndicateFrameLayout. initViews builds the indicator views. A tap on the
 * failure view swaps it for the loading view and calls the failure listener exactly once, and
 * hideIndicator hides the container that holds these views.
 */
package com.solvilix.biz.ws.cview;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.robolectric.RuntimeEnvironment;

import app.wordselect.ui.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndicateFrameLayoutTest {

    @Test
    public void tappingTheFailureShowsLoadingAndAsksForARetry() {
        IndicateFrameLayout layout = new IndicateFrameLayout(RuntimeEnvironment.getApplication());
        layout.initViews();
        // A one-element array lets the lambda count calls, because a captured local variable must
        // be effectively final.
        int[] retries = {0};
        layout.setOnHandleFailureListener(() -> retries[0]++);
        layout.showFailure();
        View failure = layout.findViewById(ViewIds.biz_ws_indicator_failure);
        View loading = layout.findViewById(ViewIds.biz_ws_indicator_loading);
        assertEquals(View.VISIBLE, failure.getVisibility());

        failure.performClick();
        assertEquals(1, retries[0]);
        assertEquals(View.GONE, failure.getVisibility());
        assertEquals(View.VISIBLE, loading.getVisibility());

        layout.hideIndicator();
        // hideIndicator acts on the failure view's parent, not on the failure view itself.
        assertEquals(View.GONE, ((View) failure.getParent()).getVisibility());
    }
}
