/*
 * Three modes, each fixed to an int code: ALL 0, EN 1, NONE 2.
 */
package com.solvilix.speak.learning.grammy.progress;

public enum  Mode {
    ALL(0),
    EN(1),
    NONE(2);
    public final int mode;

    private Mode(int mode) {
        this.mode = mode;
    }
}
