/*
 * Abstract base that builds a FloatPanel and passes null to its constructor.
 */
package base;

import app.wordselect.ui.FloatPanel;

public abstract class BaseViewModel<T> extends FloatPanel<T> {

    protected BaseViewModel() {
        super(null);
    }
}
