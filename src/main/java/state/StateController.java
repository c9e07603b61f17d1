/*
 * Base class that stores a state number and forwards every setState to the subclass's
 * onStateChanged. reset returns to the value given to the constructor.
 */
package state;

/**
 * Holds a view's current state number; a change of state calls onStateChanged, which shows the
 * views of that state.
 */
public abstract class StateController {

    private final int initialState;
    private int state;

    /** The views are not bound yet when this runs, so the first state is shown by a later setState. */
    public StateController(int initialState) {
        this.initialState = initialState;
        this.state = initialState;
    }

    /** Back to the state given at the start. */
    public void reset() {
        setState(initialState);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        // This runs even when the state is unchanged, so setting the same value shows its views
        // again. The field is updated first, so getState inside onStateChanged already returns the
        // new state.
        onStateChanged(state);
    }

    protected abstract void onStateChanged(int state);
}
