/*
 * Binds ExtensiveTimingOffActivity to a created ExtensiveReviewService, taps a preset row and then
 * the custom row, and reads the intents the screen passes to startService. Robolectric only
 * records those intents. The test therefore hands the preset one to onStartCommand itself, and
 * checks the custom one's extras directly.
 */
package com.solvilix.speak.learning.extensive.review.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.speak.R;
import com.solvilix.speak.learning.extensive.core.ExtensiveReviewService;
import com.solvilix.speak.learning.extensive.review.dialog.TimePickerDialog;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import state.counter.TimestampCounter;

/**
 * The timing-off screen (from the learning settings): bound to the review service, a picked option
 * starts the service's countdown, which the screen shows; the custom row's picker dialog sends its time.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtensiveTimingOffActivityTest {

    @After
    public void tearDown() {
        // The static counter is put back to zero so the next test starts from there.
        TimestampCounter.setCount(0);
    }

    /**
     * The newest of all intents recorded as started services; with none recorded the list lookup
     * throws.
     */
    private static Intent lastStartedService(Application app) {
        java.util.List<Intent> started = shadowOf(app).getAllStartedServices();
        return started.get(started.size() - 1);
    }

    @Test
    public void aPickedTimeStartsTheServicesCountdownShownOnTheScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The service is created but not started. It gets commands only through the manual
        // onStartCommand below, and its binder is what the screen's bindService receives.
        ServiceController<ExtensiveReviewService> service = Robolectric.buildService(ExtensiveReviewService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ExtensiveReviewService.class),
                service.get().onBind(new Intent()));
        FragmentActivity activity = Robolectric.buildActivity(ExtensiveTimingOffActivity.class,
                ExtensiveTimingOffActivity.createIntent(app)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // An exact 1080 by 1920 measure and layout makes the RecyclerView create its rows; without
        // it, findViewHolderForAdapterPosition finds nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(7, list.getAdapter().getItemCount());
        // Row 1 sends a start intent, which is then delivered to the service by hand.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent start = lastStartedService(app);
        service.get().onStartCommand(start, 0, 1);
        // Advances the clock two seconds. The tip, shown as hours, minutes and seconds, must then
        // read 00:09:5x and end with the fixed suffix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String tip = ((TextView) activity.findViewById(R.id.tip)).getText().toString();
        assertTrue(tip, tip.startsWith("00:09:5") && tip.endsWith("后停止播放"));

        // the last row: a time of one's own
        list.findViewHolderForAdapterPosition(6).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The last TimePickerDialog among the screen's fragments is the one the custom row opened.
        DialogFragment dialog = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TimePickerDialog) dialog = (DialogFragment) f;
        }
        View picker = dialog.getDialog().findViewById(R.id.time_picker_root);
        ((NumberPicker) picker.findViewById(R.id.picker_hour)).setValue(1);
        ((NumberPicker) picker.findViewById(R.id.picker_minute)).setValue(30);
        // One hour thirty minutes is 1 × 3600 + 30 × 60 = 5400 seconds, sent in the sec extra
        // together with the custom row's position, 6.
        picker.findViewById(R.id.positive).performClick();
        Intent custom = lastStartedService(app);
        assertEquals(5400L, custom.getLongExtra("sec", -1));
        assertEquals(6, custom.getIntExtra("selected_position", -1));
    }
}
