/*
 * Subclasses reach the activity through getActivity or getContext, which return the same object,
 * and their presenter through getPresenter; release does nothing unless a subclass overrides it.
 */
package presenter;

import android.app.Activity;

/**
 * A view on a screen: it keeps the activity and the listener its presenter gave it.
 */
public abstract class ActivityPresenterImpl<E extends Callback> implements PresenterView<E> {

    /**
     * The runtime subclass's simple name, read once per instance.
     */
    protected final String tag = getClass().getSimpleName();
    private final Activity activity;
    private E presenter;

    public ActivityPresenterImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setListener(E listener) {
        this.presenter = listener;
    }

    @Override
    public void release() {
    }

    /** The listener the presenter gave, or null before it started or after it was destroyed. */
    protected E getPresenter() {
        return presenter;
    }

    protected Activity getActivity() {
        return activity;
    }

    protected Activity getContext() {
        return activity;
    }
}
