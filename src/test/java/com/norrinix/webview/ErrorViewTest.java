/*
 * Hides an ErrorView, shows its bad-request state and clicks it, then checks that it is visible
 * again, shows the bad-request reason string and called the retry listener once.
 */
package com.norrinix.webview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.solvilix.speak.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErrorViewTest {

    @Test
    public void badRequestShowsItsReasonAndATapRetries() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] retries = {0};
        // setRetryListener returns the view, so it chains with the constructor; the one-element
        // array lets the lambda count its calls.
        ErrorView view = new ErrorView(activity).setRetryListener(() -> retries[0]++);
        view.hide();

        view.showBadRequest();
        view.performClick();

        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(activity.getString(R.string.tips_error_bad_request),
                ((TextView) view.findViewById(R.id.txtReason)).getText().toString());
        assertEquals(1, retries[0]);
    }
}
