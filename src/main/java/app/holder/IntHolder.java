/*
 * Wraps one immutable int so it can be passed around as an object.
 */
package app.holder;

public class IntHolder {
    public final int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
