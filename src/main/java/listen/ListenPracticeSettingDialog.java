/*
 * Edits a copy of the listening practice setting in a bottom dialog and hands that copy to the
 * caller's SettingListener whenever the dialog is dismissed. initViews makes this class the
 * listener of every radio group and switch, and then restoreSettings checks the buttons that match
 * the setting. Checking those buttons fires the same listeners, which is also how the
 * mode-dependent containers get their first visibility. Each radio or switch change writes
 * straight into the copy, except the audio switch, which writes to PracticePrefs at once. Play
 * times are split over two radio groups that act as one six-choice group, and INFINITE turns
 * auto-next off and locks it.
 */
package listen;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.speak.R;
import com.solvilix.speak.learning.extensive.practice.Mode;
import com.solvilix.speak.learning.extensive.practice.PlayTimes;
import com.solvilix.speak.learning.extensive.practice.Rate;
import com.solvilix.speak.learning.extensive.practice.Setting;
import com.solvilix.speak.learning.extensive.practice.SpeedRate;
import com.solvilix.speak.misc.cview.BaseBottomDialog;

import practice2.PracticePrefs;

public class ListenPracticeSettingDialog extends BaseBottomDialog implements
        RadioGroup.OnCheckedChangeListener,
        CompoundButton.OnCheckedChangeListener,
        View.OnClickListener {


    /**
     * Must not be null, because onDismiss calls it without a check.
     */
    private final SettingListener listener;

    private RadioGroup modeGroup;
    private View autoHideContainer;
    private SwitchCompat autoHideSwitch;
    private View spellRateContainer;
    private RadioGroup rateGroup;
    private RadioGroup playTimesGroup1;
    private RadioGroup playTimesGroup2;
    private SwitchCompat autoNextSwitch;
    private SwitchCompat autoNextAudioSwitch;
    private TextView autoNextLabel;
    private TextView reportView;
    private final String lessonId;
    private final int sequence;

    /**
     * A private copy, so changes made while the dialog is open do not touch the object the caller
     * passed in; the caller sees them only through onSettingChanged.
     */
    private final Setting setting;
    private RadioGroup speedRateGroup;

    public ListenPracticeSettingDialog(String lessonId, int sequence, Setting practiceSetting, SettingListener listener) {
        this.lessonId = lessonId;
        this.sequence = sequence;
        this.listener = listener;
        // Copies all six fields, so practiceSetting must not be null.
        setting = new Setting(practiceSetting.mode, practiceSetting.rate, practiceSetting.speedRate, practiceSetting.autoNext, practiceSetting.playTimes, practiceSetting.autoHide);
    }

    /**
     * Called after every radio change and at the end of restoreSettings, so the auto-next switch
     * always follows the current play-times choice.
     */
    private void updateAutoNextState() {
        if (setting.playTimes == PlayTimes.INFINITE) {
            setAutoNextEnabled(false);
        } else {
            setAutoNextEnabled(true);
        }
    }

    /**
     * Clears one play-times group without a callback. With the listener still attached, clearCheck
     * would call onCheckedChanged with id -1; that sets nothing, but it would still rerun
     * updateAutoNextState and send a tracking event.
     */
    private void resetGroup(RadioGroup radioGroup) {
        radioGroup.setOnCheckedChangeListener(null);
        radioGroup.clearCheck();
        radioGroup.setOnCheckedChangeListener(this);
    }

    private void setAutoNextEnabled(boolean enabled) {
        if (enabled) {
            autoNextSwitch.setClickable(true);
            autoNextLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.color_222222));
        } else {
            // Unchecking fires onCheckedChanged, which sets setting.autoNext to false, so the
            // stored value follows the locked switch.
            autoNextSwitch.setChecked(false);
            autoNextSwitch.setClickable(false);
            autoNextLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.color_cccccc));
        }
    }

    private void restoreSettings() {
        // The listeners are already attached, so each check below calls onCheckedChanged. That
        // rewrites the same value into setting and, for the mode, runs updateModeVisibility to
        // give the containers their first visibility.
        switch (setting.mode) {
            case SCRATCH:
                modeGroup.check(R.id.mode_scratch);
                break;
            case CHOICE:
                modeGroup.check(R.id.mode_choice);
                break;
            case SPELL:
                modeGroup.check(R.id.mode_spell);
                break;
        }
        switch (setting.rate) {
            case RATE30:
                rateGroup.check(R.id.radio_rate_30);
                break;
            case RATE60:
                rateGroup.check(R.id.radio_rate_60);
                break;
            case RATE90:
                rateGroup.check(R.id.radio_rate_90);
                break;
        }
        // ONE to THREE live in the first group, and FIVE, SEVEN and INFINITE in the second.
        // Checking one here also clears the other group through onCheckedChanged.
        switch (setting.playTimes) {
            case ONE:
                playTimesGroup1.check(R.id.play_times_1);
                break;
            case TWO:
                playTimesGroup1.check(R.id.play_times_2);
                break;
            case THREE:
                playTimesGroup1.check(R.id.play_times_3);
                break;
            case FIVE:
                playTimesGroup2.check(R.id.play_times_4);
                break;
            case SEVEN:
                playTimesGroup2.check(R.id.play_times_5);
                break;
            case INFINITE:
                playTimesGroup2.check(R.id.play_times_6);
                break;
        }

        // speedRate may be null. In that case no speed button is checked, and the field stays null
        // until the user picks a speed.
        if (setting.speedRate != null) {
            switch (setting.speedRate) {
                case SPEED50:
                    speedRateGroup.check(R.id.speed_50);
                    break;
                case SPEED80:
                    speedRateGroup.check(R.id.speed_80);
                    break;
                case SPEED100:
                    speedRateGroup.check(R.id.speed_100);
                    break;
                case SPEED120:
                    speedRateGroup.check(R.id.speed_120);
                    break;
                case SPEED150:
                    speedRateGroup.check(R.id.speed_150);
                    break;
            }
        }

        autoNextSwitch.setChecked(setting.autoNext);
        autoHideSwitch.setChecked(setting.autoHide);
        // The audio switch shows the stored preference, not a field of the Setting copy.
        autoNextAudioSwitch.setChecked(PracticePrefs.isListenDisplayAudio(getContext()));
        // Must run after autoNextSwitch.setChecked. For example, with autoNext true and playTimes
        // INFINITE, the switch ends up off and locked and setting.autoNext ends up false.
        updateAutoNextState();
    }

    /**
     * SCRATCH hides both optional containers, CHOICE shows only the auto-hide switch, and SPELL
     * shows only the spell rate group.
     */
    private void updateModeVisibility(Mode mode) {
        switch (mode) {
            case SCRATCH:
                autoHideContainer.setVisibility(View.GONE);
                spellRateContainer.setVisibility(View.GONE);
                break;
            case CHOICE:
                autoHideContainer.setVisibility(View.VISIBLE);
                spellRateContainer.setVisibility(View.GONE);
                break;
            case SPELL:
                autoHideContainer.setVisibility(View.GONE);
                spellRateContainer.setVisibility(View.VISIBLE);
                break;

        }
    }

    @Override
    protected void initViews(@NonNull View root) {
        modeGroup = root.findViewById(R.id.radio_group_mode);
        modeGroup.setOnCheckedChangeListener(this);

        autoHideContainer = root.findViewById(R.id.container_auto_hide);
        autoHideSwitch = root.findViewById(R.id.switch_hide);
        autoHideSwitch.setOnCheckedChangeListener(this);

        spellRateContainer = root.findViewById(R.id.container_spell_rate);

        rateGroup = root.findViewById(R.id.radio_group_rate);
        rateGroup.setOnCheckedChangeListener(this);
        playTimesGroup1 = root.findViewById(R.id.play_times_group_1);
        playTimesGroup1.setOnCheckedChangeListener(this);

        playTimesGroup2 = root.findViewById(R.id.play_times_group_2);
        playTimesGroup2.setOnCheckedChangeListener(this);
        speedRateGroup = root.findViewById(R.id.play_speed_rate);
        speedRateGroup.setOnCheckedChangeListener(this);
        autoNextLabel = root.findViewById(R.id.tv_auto_next);
        autoNextSwitch = root.findViewById(R.id.switch_next);
        autoNextAudioSwitch = root.findViewById(R.id.switch_next_audio);
        autoNextSwitch.setOnCheckedChangeListener(this);
        autoNextAudioSwitch.setOnCheckedChangeListener(this);
        reportView = root.findViewById(R.id.report);
        reportView.setOnClickListener(this);
        // Has to come after every listener is attached, since restoreSettings relies on the
        // callbacks to set up visibility and clear the opposite play-times group.
        restoreSettings();
    }

    @Override
    protected int getStyleRes() {
        return com.arialyy.aria.R.style.Animation_Design_BottomSheetDialog;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_listen_practice_setting;
    }

    @Override
    public int getWindowHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // Groups are told apart by identity. An id that matches no branch, such as -1 from a
        // cleared group, leaves the setting unchanged.
        if (radioGroup == modeGroup) {
            if (id == R.id.mode_scratch) {
                setting.mode = Mode.SCRATCH;
            } else if (id == R.id.mode_choice) {
                setting.mode = Mode.CHOICE;
            } else if (id == R.id.mode_spell) {
                setting.mode = Mode.SPELL;
            }
            updateModeVisibility(setting.mode);
        } else if (radioGroup == rateGroup) {
            if (id == R.id.radio_rate_30) {
                setting.rate = Rate.RATE30;
            } else if (id == R.id.radio_rate_60) {
                setting.rate = Rate.RATE60;
            } else if (id == R.id.radio_rate_90) {
                setting.rate = Rate.RATE90;
            }
        } else if (radioGroup == playTimesGroup1) {
            if (id == R.id.play_times_1) {
                // Picking in one play-times group clears the other, so at most one of the six
                // buttons is checked. For example, choosing play_times_2 after INFINITE clears
                // play_times_6, stores TWO, and the call to updateAutoNextState below unlocks
                // auto-next.
                resetGroup(playTimesGroup2);
                setting.playTimes = PlayTimes.ONE;
            } else if (id == R.id.play_times_2) {
                resetGroup(playTimesGroup2);
                setting.playTimes = PlayTimes.TWO;
            } else if (id == R.id.play_times_3) {
                resetGroup(playTimesGroup2);
                setting.playTimes = PlayTimes.THREE;
            }

        } else if (radioGroup == playTimesGroup2) {
            if (id == R.id.play_times_4) {
                resetGroup(playTimesGroup1);
                setting.playTimes = PlayTimes.FIVE;
            } else if (id == R.id.play_times_5) {
                resetGroup(playTimesGroup1);
                setting.playTimes = PlayTimes.SEVEN;
            } else if (id == R.id.play_times_6) {
                resetGroup(playTimesGroup1);
                setting.playTimes = PlayTimes.INFINITE;
            }
        } else if (radioGroup == speedRateGroup) {
            if (id == R.id.speed_50) {
                setting.speedRate = SpeedRate.SPEED50;
            } else if (id == R.id.speed_80) {
                setting.speedRate = SpeedRate.SPEED80;
            } else if (id == R.id.speed_100) {
                setting.speedRate = SpeedRate.SPEED100;
            } else if (id == R.id.speed_120) {
                setting.speedRate = SpeedRate.SPEED120;
            } else if (id == R.id.speed_150) {
                setting.speedRate = SpeedRate.SPEED150;
            }
        }
        // Runs after a change in any group; only the play-times value affects its result.
        updateAutoNextState();
        SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, id);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == reportView) {
            dismissAllowingStateLoss();
            // setting.mode.mode is the int form of the chosen mode that the feedback dialog sends
            // with its report. Dismissing first still reports the current setting through
            // onDismiss.
            new ListenPracticeFeedbackDialog(lessonId, sequence, setting.mode.mode)
                    .show(getFragmentManager(), null);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Reports on every dismissal, whether or not anything changed, and before the base class
        // handles the dismissal.
        listener.onSettingChanged(setting);
        super.onDismiss(dialog);
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == autoNextSwitch) {
            setting.autoNext = isChecked;
        } else if (buttonView == autoHideSwitch) {
            setting.autoHide = isChecked;
        } else if (buttonView == autoNextAudioSwitch) {
            // Saved at once and kept out of the Setting passed to the listener.
            PracticePrefs.setListenDisplayAudio(getContext(), isChecked);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }



    public interface SettingListener {
        void onSettingChanged(Setting setting);
    }
}
