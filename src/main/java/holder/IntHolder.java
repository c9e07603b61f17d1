/*
 * Immutable box for one int, fixed at construction.
 */
package holder;

public class IntHolder {

    public final int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
