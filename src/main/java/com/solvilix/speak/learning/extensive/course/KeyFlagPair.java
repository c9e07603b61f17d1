/*
 * Immutable holder pairing a string key with a boolean flag.
 */
package com.solvilix.speak.learning.extensive.course;

public class KeyFlagPair {
    public final String key;
    public final boolean flag;

    public KeyFlagPair(String key, boolean flag) {
        this.key = key;
        this.flag = flag;
    }
}
