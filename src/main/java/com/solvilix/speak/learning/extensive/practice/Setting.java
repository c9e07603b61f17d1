/*
 * Holds one practice configuration and is Serializable, so it can travel as an Intent extra. Its
 * equals(Setting, SettingListener) compares this setting with a new one and reports the
 * differences through the listener instead of returning a result.
 */
package com.solvilix.speak.learning.extensive.practice;

import java.io.Serializable;

public class Setting implements Serializable {

    public interface SettingListener {
        void onModeRateChanged(Mode mode, Rate rate);

        void onPlaybackSettingsChanged(boolean autoNext, PlayTimes times, boolean autoHide, boolean repeatCurrent, SpeedRate rate);
    }

    public Mode mode;
    public Rate rate;
    public SpeedRate speedRate;
    public boolean autoNext;
    public PlayTimes playTimes;
    public boolean autoHide;

    public Setting(Mode mode, Rate rate, SpeedRate speedRate, boolean autoNext, PlayTimes times, boolean autoHide) {
        this.mode = mode;
        this.rate = rate;
        this.speedRate = speedRate;
        this.autoNext = autoNext;
        this.playTimes = times;
        this.autoHide = autoHide;

    }

    public Setting(Setting setting) {
        this.mode = setting.mode;
        this.rate = setting.rate;
        this.speedRate = setting.speedRate;
        this.autoNext = setting.autoNext;
        this.playTimes = setting.playTimes;
        this.autoHide = setting.autoHide;
    }

    public void equals(Setting otherSetting, SettingListener listener) {
        // Mode and rate count as one change. For example, the same mode with RATE30 against RATE60
        // fires onModeRateChanged with the other setting's values. The mode and rate of this
        // instance must be non-null.
        boolean modeChanged = !(mode.equals(otherSetting.mode) && rate.equals(otherSetting.rate));
        if (modeChanged) {
            listener.onModeRateChanged(otherSetting.mode, otherSetting.rate);
        }
        // Playback fields are checked on their own. The mode/rate result goes in the repeatCurrent
        // position, so a mode change alone does not trigger this call. The speedRate of this
        // instance must be non-null.
        if (!(autoNext == otherSetting.autoNext && playTimes == otherSetting.playTimes && autoHide == otherSetting.autoHide && speedRate.equals(otherSetting.speedRate))) {
            listener.onPlaybackSettingsChanged(otherSetting.autoNext, otherSetting.playTimes, otherSetting.autoHide, modeChanged, otherSetting.speedRate);
        }
    }
}
