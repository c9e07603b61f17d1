/*
 * Playback speed options, each holding a float multiplier from 0.5 to 1.5.
 */
package com.solvilix.speak.learning.extensive.practice;

/**
 *  播放速率
 */
public enum  SpeedRate {
    SPEED50(0.5f),
    SPEED80(0.8f),
    SPEED100(1.0f),
    SPEED120(1.2f),
    SPEED150(1.5f);
    public float rate;

    SpeedRate(float rate) {
        this.rate = rate;
    }
}
