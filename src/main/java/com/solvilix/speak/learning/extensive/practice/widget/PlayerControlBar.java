/*
 * Wraps the player's bottom control bar: translation and play check boxes, plus previous, next,
 * tip and no-translation icons, all found under the given root. Taps and checked-state changes go
 * to onClick and onCheckedChanged. These forward them to the ControlListener, then record the view
 * for analytics. The click methods drive the same path programmatically, while setPlaying updates
 * the play box without notifying anyone. setTranslateAvailable shows the no-translation icon,
 * whose tap only shows a toast.
 */
package com.solvilix.speak.learning.extensive.practice.widget;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.speak.R;
import com.solvilix.speak.misc.cview.ViewWrapper;

import app.listen.tracking.ListenTracker;

/**
 * 播放界面的控制条
 *
 */
public class PlayerControlBar extends ViewWrapper implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Receives every user action from the bar. It is called on the thread that delivers view
     * events.
     */
    public interface ControlListener {

        void onTip();

        void onNext();

        void onTranslateChanged(boolean checked);

        void onPlayChanged(boolean play);

        void onPrev();
    }

    private final ControlListener controlListener;

    private final CheckBox translateCheckBox;

    private final View controlContainer;

    private final ImageView noTranslateIcon;

    private final ImageView prevIcon;

    private final CheckBox playCheckBox;

    private final ImageView nextIcon;

    private final ImageView tipIcon;

    public PlayerControlBar(View root, ControlListener controlListener) {
        super(root);
        this.controlListener = controlListener;
        controlContainer = findView(R.id.container_control);

        translateCheckBox = (CheckBox) findView(R.id.cb_translate);
        translateCheckBox.setOnCheckedChangeListener(this);

        noTranslateIcon = (ImageView) findView(R.id.iv_no_translate);
        noTranslateIcon.setOnClickListener(this);

        prevIcon = (ImageView) findView(R.id.iv_prev);
        prevIcon.setOnClickListener(this);

        playCheckBox = (CheckBox) findView(R.id.cb_play);
        playCheckBox.setOnCheckedChangeListener(this);

        nextIcon = (ImageView) findView(R.id.iv_next);
        nextIcon.setOnClickListener(this);

        tipIcon = (ImageView) findView(R.id.iv_tip);
        tipIcon.setOnClickListener(this);
    }

    /**
     * Replaces all of the container's padding, so left, top and right become 0 and only the bottom
     * inset remains. For example, an inset of 48 gives padding (0, 0, 0, 48).
     */
    public void setBottomPadding(int bottomInset) {
        if (controlContainer != null) {
            controlContainer.setPadding(0, 0, 0, bottomInset);
        }
    }

    /**
     * When translation is unavailable, the check box is disabled and the no-translation icon
     * becomes visible. Tapping that icon only shows a toast and does not change the translation
     * state.
     */
    public void setTranslateAvailable(boolean yes) {
        translateCheckBox.setEnabled(yes);
        if (yes) {
            noTranslateIcon.setVisibility(View.GONE);
        } else {
            noTranslateIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * performClick runs the registered onClick, so the listener callback and analytics fire
     * exactly as for a real tap.
     */
    public void clickNext() {
        nextIcon.performClick();
    }

    public void clickPrev() {
        prevIcon.performClick();
    }

    public void clickTip() {
        tipIcon.performClick();
    }

    public void clickTranslate() {
        // Toggling through performClick changes the checked state, which reaches onCheckedChanged
        // and so onTranslateChanged.
        translateCheckBox.performClick();
    }

    /**
     * The listener is detached around setChecked so that syncing the UI with the player does not
     * call onPlayChanged back into the caller.
     */
    public void setPlaying(boolean play) {
        playCheckBox.setOnCheckedChangeListener(null);
        playCheckBox.setChecked(play);
        playCheckBox.setOnCheckedChangeListener(this);
    }

    /**
     * Unlike setPlaying, this keeps the listener attached, so a real change of state also calls
     * onTranslateChanged.
     */
    public void setTranslateChecked(boolean checked) {
        translateCheckBox.setChecked(checked);
    }

    /**
     * Only affects touch input. performClick in clickNext still invokes onClick whatever this flag
     * is.
     */
    public void setNextClickable(boolean yes) {
        nextIcon.setClickable(yes);
    }

    public void setPrevSelected(boolean yes) {
        // Selection changes only the icon's state-based appearance. Taps are still handled in
        // onClick.
        prevIcon.setSelected(yes);
        prevIcon.setSelected(yes);
    }

    public void setTipClickable(boolean yes) {
        tipIcon.setClickable(yes);
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Fires both for taps and for programmatic setChecked calls on the translation box, and
        // analytics records both.
        if (buttonView == translateCheckBox) {
            controlListener.onTranslateChanged(isChecked);
        } else if (buttonView == playCheckBox) {
            controlListener.onPlayChanged(isChecked);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The tip branch additionally records a listening-training click event. Analytics below
        // runs for every view, even one matching no branch.
        if (v == prevIcon) {
            controlListener.onPrev();
        } else if (v == nextIcon) {
            controlListener.onNext();
        } else if (v == tipIcon) {
            controlListener.onTip();
            ListenTracker.getSharedInstance().trackListenTrainingClick("提醒");
        } else if (v == noTranslateIcon) {
            Toast.makeText(getContext(), R.string.learning_listen_practice_no_explain, Toast.LENGTH_SHORT).show();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
