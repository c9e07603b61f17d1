/*
 * Holds one immutable Boolean, which may be null.
 */
package app.garvora;

public class BooleanValue {
    public final Boolean value;

    public BooleanValue(Boolean value) {
        this.value = value;
    }
}
