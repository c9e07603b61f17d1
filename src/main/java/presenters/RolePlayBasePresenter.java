/*
 * Setup runs setView, setModel and setPresenterArgs, then attach, which registers the presenter as
 * the view's event listener; detach undoes that. Subclasses run their requests through schedule
 * and hand the subscriptions to addSubscription, so detach can end them. Only schedule ties
 * requests to the screen's DESTROY event, and only when args carry an activity. view and model
 * must be set before attach and detach, which use the view without a null check.
 */
package presenters;

import com.solvilix.tools.mvp.MvpEventListener;
import com.solvilix.tools.mvp.model.IMvpModel;
import com.solvilix.tools.mvp.view.IMvpView;
import com.trello.rxlifecycle.android.ActivityEvent;

import mvpbase.IBasePresenter;
import presenterargs.RolePlayPresenterArgs;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The common part of the role play list presenters: view, model and screen, and the requests they
 * run, which end when the presenter detaches or the screen is destroyed.
 */
abstract class RolePlayBasePresenter<V extends IMvpView, M extends IMvpModel> implements IBasePresenter, MvpEventListener {
    protected V view;
    protected M model;
    protected RolePlayPresenterArgs args;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    @SuppressWarnings("unchecked")
    public void setView(IMvpView view) {
        // Unchecked cast: a view of the wrong type fails only where the V field is used.
        this.view = (V) view;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setModel(IMvpModel model) {
        this.model = (M) model;
    }

    @Override
    public void setPresenterArgs(RolePlayPresenterArgs args) {
        this.args = args;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach() {
        view.setEventListener(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void detach() {
        // Requests end before the listener is removed, so none answers into a view that has been
        // let go.
        subscriptions.clear();
        view.setEventListener(null);
        if (model != null) {
            model.detachPresenter();
        }
    }

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /** Runs the request off the main thread and answers on it, until the screen is destroyed. */
    protected <T> Observable<T> schedule(Observable<T> request) {
        Observable<T> scheduled = request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // Without args or an activity, the request is not tied to the screen, and only detach,
        // through addSubscription, can end it.
        if (args != null && args.getActivity() != null) {
            scheduled = scheduled.compose(args.getActivity().<T>bindUntilEvent(ActivityEvent.DESTROY));
        }
        return scheduled;
    }
}
