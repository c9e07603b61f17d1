/*
 * Four modes, each pairing a display name with an integer code from 0 to 3.
 */
package com.solvilix.speak.learning.extensive.review.widget;

public enum Mode {

    ALL("ALL", 0),
    EN("EN",1),
    CN("CN",2),
    NONE("NONE",3);

    public final int mode;
    public final String name;

    Mode(String name, int mode) {
        this.mode = mode;
        this.name = name;
    }
}
