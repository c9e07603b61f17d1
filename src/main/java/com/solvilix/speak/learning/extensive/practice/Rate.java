/*
 * Rate options, each holding a fixed integer; Setting pairs one with a Mode.
 */
package com.solvilix.speak.learning.extensive.practice;

public enum Rate {
    RATE30(30),
    RATE60(60),
    RATE90(90);
    public int rate;

    Rate(int rate) {
        this.rate = rate;
    }
}
