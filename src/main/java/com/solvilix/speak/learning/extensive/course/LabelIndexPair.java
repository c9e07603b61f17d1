/*
 * Immutable holder pairing a string label with an int index.
 */
package com.solvilix.speak.learning.extensive.course;

public class LabelIndexPair {
    public final String label;
    public final int index;

    public LabelIndexPair(String label, int index) {
        this.label = label;
        this.index = index;
    }
}
