/*
 * Packs the flags into a single int, one bit per index.
 */
package util;

/**
 * Which line parameters (by index) were set by hand and so keep their value when a style is
 * applied.
 */
public class OverrideFlags {

    private int bits;

    public void add(int index) {
        // Java masks the shift count, so only indices 0 to 31 are distinct; 32 sets the same bit
        // as 0.
        bits |= 1 << index;
    }

    public boolean contains(int index) {
        return (bits & (1 << index)) != 0;
    }

    public void copyFrom(OverrideFlags other) {
        bits = other.bits;
    }

    public void clear() {
        bits = 0;
    }
}
