/*
 * Practice modes, each carrying a fixed integer code in mode.
 */
package com.solvilix.speak.learning.extensive.practice;

/**
 * 练习模式
 */
public enum Mode {
    SCRATCH(1),
    CHOICE(2),
    SPELL(4);

    public final int mode;

    Mode(int mode) {
        this.mode = mode;
    }
}
