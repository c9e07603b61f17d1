/*
 * Views attached with attachView are kept in order, duplicates included. start runs onInit on each
 * call. destroy first ends the subscriptions, then runs onRelease, then clears each
 * PresenterView's listener before releasing it, and finally empties the list.
 */
package presenter;

import java.util.ArrayList;
import java.util.List;

import base.PresenterBase;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds the attached views and the presenter's subscriptions; start calls onInit, destroy ends the
 * subscriptions, calls onRelease and releases the views.
 */
public abstract class PresenterImpl implements PresenterBase {

    private final List<Object> views = new ArrayList<>();
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void attachView(Object view) {
        views.add(view);
    }

    @Override
    public void start() {
        onInit();
    }

    @Override
    public void destroy() {
        subscriptions.clear();
        onRelease();
        // Views that are not a PresenterView are only dropped from the list.
        for (Object view : views) {
            // The listener is cleared before release, so the view no longer calls this presenter
            // while it releases.
            if (view instanceof PresenterView) {
                ((PresenterView) view).setListener(null);
                ((PresenterView<?>) view).release();
            }
        }
        views.clear();
    }

    /** The first attached view of that type, or null. */
    protected <T> T findView(Class<T> clazz) {
        // Attach order decides which view is returned when several match.
        for (Object view : views) {
            if (clazz.isInstance(view)) {
                return clazz.cast(view);
            }
        }
        return null;
    }

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    protected void onInit() {
    }

    protected void onRelease() {
    }
}
