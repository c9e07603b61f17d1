/*
 * Checks the timed-close dialog by showing it in a bare AppCompat activity, clicking its rows and
 * reading the service intents the application records. Each intent carries a command under "cmd"
 * and a duration under "sec". The show helper builds and lays out the dialog's list so its rows
 * can be clicked. The custom row goes through the bottom time picker, whose confirmed time becomes
 * the seconds sent. TimestampCounter is read after each step, so its expected values depend on the
 * click order.
 */
package com.solvilix.speak.learning.extensive.review.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.speak.R;
import com.solvilix.speak.misc.cview.NumberPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import state.counter.TimestampCounter;

@RunWith(RobolectricTestRunner.class)
public class ExtensiveTimeCloseDialogTest {

    /**
     * Idling the main looper runs the transaction that builds the dialog. The manual measure and
     * the 1080×1200 layout then bind the rows; without them findViewHolderForAdapterPosition finds
     * nothing to click.
     */
    private static RecyclerView show(AppCompatActivity activity, ExtensiveTimeCloseDialog dialog) {
        dialog.show(activity.getSupportFragmentManager(), "time_close");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = dialog.getDialog().findViewById(R.id.rv);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1200);
        return rv;
    }

    @Test
    public void aChoiceStartsTheTimerAndTheCustomTimeComesFromTheBottomPicker() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        RecyclerView rv = show(activity, new ExtensiveTimeCloseDialog());
        assertEquals(7, rv.getAdapter().getItemCount());

        rv.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent start = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(7, start.getIntExtra("cmd", -1));
        // Row 3 sends 1800 seconds, which is 30 minutes.
        assertEquals(1800L, start.getLongExtra("sec", -1));
        assertEquals(3, TimestampCounter.getCount());

        rv.findViewHolderForAdapterPosition(6).itemView.performClick();
        // The picker opens through a fragment transaction, so the looper must run before the
        // picker can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        BottomTimePickerDialog picker = (BottomTimePickerDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("tag_ExtensiveTimePickerDialog");
        View root = picker.getDialog().findViewById(R.id.positive).getRootView();
        ((NumberPickerView) root.findViewById(R.id.picker_hour)).setValue(1);
        ((NumberPickerView) root.findViewById(R.id.picker_minute)).setValue(30);
        root.findViewById(R.id.positive).performClick();
        Intent custom = shadowOf(activity.getApplication()).getNextStartedService();
        // One hour and 30 minutes: 3600 + 1800 = 5400 seconds.
        assertEquals(5400L, custom.getLongExtra("sec", -1));
        assertEquals(6, TimestampCounter.getCount());

        RecyclerView again = show(activity, new ExtensiveTimeCloseDialog());
        again.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Row 0 of a newly shown dialog sends command 8 rather than the 7 that row 3 sent.
        assertEquals(8, shadowOf(activity.getApplication()).getNextStartedService().getIntExtra("cmd", -1));
    }
}
