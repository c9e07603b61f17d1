/*
 * Lets the mine page hold sections that build their view on the first getView and refresh only
 * once built. Each section collects its Rx subscriptions so release ends them all together.
 */
package section;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * One section of the mine page: creates its view once and reloads its data on each refresh; its
 * requests end on release.
 */
public abstract class MineSection {

    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private View view;

    @NonNull
    protected abstract View onCreateView(LayoutInflater inflater, ViewGroup group);

    protected abstract void onRefresh();

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public View getView(ViewGroup group) {
        if (view == null) {
            // Built once and kept, so later calls with another group return this same view.
            view = onCreateView(LayoutInflater.from(group.getContext()), group);
        }
        return view;
    }

    public void refresh() {
        if (view != null) {
            // Before getView there is no view to fill, so refresh does nothing.
            onRefresh();
        }
    }

    public void release() {
        // clear unsubscribes all but leaves the composite usable, so the section can add
        // subscriptions again after release.
        subscriptions.clear();
    }
}
