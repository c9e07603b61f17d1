/*
 * Shows both speak setting dialogs over a bare AppCompat activity and checks that a speed choice
 * reaches the listener. For the first dialog, it also checks that switching translation off is
 * stored where the companion reads it. The second dialog, built with true, must hide its auto
 * recording and debug rows.
 */
package com.solvilix.speak.learning.extensive.practice.speak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.solvilix.speak.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpeakPracticeSettingDialogsTest {

    private AppCompatActivity activity() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Gives the host an AppCompat theme for the dialogs shown on top of it.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        return activity;
    }

    @Test
    public void speedChoiceIsReportedAndTranslationHintIsSaved() {
        AppCompatActivity activity = activity();
        List<Float> speeds = new ArrayList<>();
        SpeakPracticeSettingDialog dialog = new SpeakPracticeSettingDialog();
        dialog.setListener(new SpeakPracticeSettingDialog.SpeakSettingListener() {
            @Override public void onSpeedChanged(float speed) { speeds.add(speed); }
            @Override public void onDebugChanged(boolean debug) { }
            @Override public void onPrefectChanged(boolean prefect) { }
        });
        dialog.show(activity.getSupportFragmentManager(), "setting");
        // show() commits the fragment asynchronously, so idling the main looper lets it create its
        // dialog before getDialog() is used.
        shadowOf(Looper.getMainLooper()).idle();

        RadioGroup rates = dialog.getDialog().findViewById(R.id.play_speed_rate);
        rates.check(R.id.speed_150);
        // RadioGroup reports a choice once per button it unchecks and checks, so the last report is the choice.
        assertEquals(1f, speeds.get(0), 0f);
        assertEquals(1.5f, speeds.get(speeds.size() - 1), 0f);

        CompoundButton translate = dialog.getDialog().findViewById(R.id.switch_open_translate);
        translate.setChecked(false);
        // Reading the value back through the companion checks that the switch stored it, not only
        // that the view changed.
        assertFalse(SpeakPracticeSettingDialog.Companion.isTranslateEnabled(activity));
    }

    @Test
    public void v2ReportsSpeedAndHidesRowsOutsideTheVariant() {
        AppCompatActivity activity = activity();
        List<Float> speeds = new ArrayList<>();
        // Built with true; in that variant the auto recording and debug rows are gone.
        SpeakPracticeSettingDialogV2 dialog = new SpeakPracticeSettingDialogV2(true);
        dialog.setListener(new SpeakPracticeSettingDialogV2.PracticeSettingListener() {
            @Override public void onSpeedChanged(float rate) { speeds.add(rate); }
            @Override public void onDebugChanged(boolean open) { }
            @Override public void onPrefectChanged(boolean prefect) { }
        });
        dialog.show(activity.getSupportFragmentManager(), "setting2");
        shadowOf(Looper.getMainLooper()).idle();

        ((RadioGroup) dialog.getDialog().findViewById(R.id.play_speed_rate)).check(R.id.speed_50);
        // Only the last report is checked, since RadioGroup may first report the unchecking of the
        // previous button.
        assertEquals(0.5f, speeds.get(speeds.size() - 1), 0f);
        assertEquals(View.GONE, dialog.getDialog().findViewById(R.id.auto_recording).getVisibility());
        assertEquals(View.GONE, dialog.getDialog().findViewById(R.id.debug).getVisibility());
    }
}
