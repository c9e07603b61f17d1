/*
 * Holds the user's speaking mode as an int, plus a standard score, and maps the mode to SpeakMode
 * on demand.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

import com.solvilix.speak.learning.extensive.practice.speak.SpeakMode;

/**
 * desc: 用户的设置项
 */
@Keep
public class SpeakUserSetting {

    /**
     * 当前的学习模式
     */
    public int mode;

    /**
     * int, 标准分数
     */
    public int standardScore;

    /**
     * Compares mode with each SpeakMode's getMode value. Any other value throws
     * IllegalArgumentException; this includes the default 0 unless one of the modes reports 0.
     */
    public SpeakMode getSpeakMode() {
        if (mode == SpeakMode.SPEAK.getMode()) {
            return SpeakMode.SPEAK;
        } else if (mode == SpeakMode.REPEAT.getMode()) {
            return SpeakMode.REPEAT;
        } else {
            throw new IllegalArgumentException("Unknown mode: " + mode);
        }
    }
}
