/*
 * Keeps an item's states as bits of one int; has is true when any masked bit is set.
 */
package com.solvilix.lib.texas.text.layout;

/**
 * The states (selected, highlighted, pressed ...) an item is drawn in, as bits.
 */
public class StateList {

    private int states;

    public boolean has(int state) {
        return (states & state) != 0;
    }

    public void set(int state, boolean on) {
        states = on ? states | state : states & ~state;
    }

    public void clear() {
        states = 0;
    }
}
