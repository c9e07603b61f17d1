/*
 * A presenter gets its model, view and MvpScope through the attach methods, then init runs
 * onAttach. getContext, getCallback and both create methods read the scope, so attachHost must
 * come before them. createModel and createView build instances reflectively, with the screen as
 * the only constructor argument. detach ends the subscriptions before onDetach, so no request
 * answers into a presenter that is being torn down.
 */
package presenter;

import android.content.Context;

import com.solvilix.tools.mvp.Invoker;
import com.solvilix.tools.mvp.MvpScope;
import com.solvilix.tools.mvp.model.IMvpModel;
import com.solvilix.tools.mvp.view.IMvpView;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds a model, a view and a node of the screen's route scope; init calls onAttach, detach ends
 * the subscriptions, calls onDetach and lets the model go.
 */
public abstract class Presenter<M extends IMvpModel, V extends IMvpView> {

    private M model;
    private V view;
    private MvpScope host;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public void attachModel(IMvpModel model) {
        // Unchecked cast: a model of the wrong type fails only where getModel's result is used as
        // M.
        this.model = (M) model;
    }

    public void attachView(IMvpView view) {
        this.view = (V) view;
    }

    public void attachHost(MvpScope host) {
        this.host = host;
    }

    public void init() {
        onAttach();
    }

    public void detach() {
        // clear unsubscribes and empties the composite but leaves it usable, so requests added
        // after a later init still run.
        subscriptions.clear();
        onDetach();
        if (model != null) {
            model.detachPresenter();
        }
    }

    protected abstract void onAttach();

    protected void onDetach() {
    }

    protected M getModel() {
        return model;
    }

    /**
     * The attached view when it is of the class, else its inner view of that interface.
     */
    protected <T extends IMvpView> T getView(Class<T> clazz) {
        // Class.cast throws ClassCastException when the inner view is not of the class; a view
        // must be attached first.
        return clazz.cast(clazz.isInstance(view) ? view : view.getInnerView(clazz));
    }

    protected MvpScope getHost() {
        return host;
    }

    /**
     * The screen as the invoker its route registered gives it.
     */
    protected Context getContext() {
        return (Context) host.getInstance(Invoker.class).call(null);
    }

    /**
     * The invoker registered in the route scope under that key interface.
     */
    protected <T extends Invoker> T getCallback(Class<T> key) {
        return host.getInstance(key);
    }

    protected <T extends IMvpModel> T createModel(Class<T> clazz) {
        return newInstance(clazz, Context.class);
    }

    protected <T extends IMvpView> T createView(Class<T> clazz) {
        return newInstance(clazz, android.app.Activity.class);
    }

    private <T> T newInstance(Class<T> clazz, Class<?> param) {
        try {
            // getConstructor finds only public constructors, so a model needs a public constructor
            // taking a Context and a view one taking an Activity; both receive getContext().
            return clazz.getConstructor(param).newInstance(getContext());
        } catch (ReflectiveOperationException e) {
            // A missing constructor and one that throws both end here as IllegalStateException.
            throw new IllegalStateException("cannot create " + clazz.getName(), e);
        }
    }

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }
}
