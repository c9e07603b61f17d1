/*
 * Holds the view, model, screen arguments and request subscriptions that an answer sheet presenter
 * shares. The setters must run before init, which registers the presenter as the view's event
 * listener. Subclasses build the sheet in loadSections and route each request through schedule and
 * addSubscription. That lets release end every request and then unhook the view and the model.
 */
package com.solvilix.biz.exam.training.training.thiz.answersheet.presenter;

import com.solvilix.biz.exam.training.training.thiz.answersheet.model.AnswerSheetModel;
import com.solvilix.biz.exam.training.training.thiz.answersheet.view.AnswerSheetView;
import com.trello.rxlifecycle.android.ActivityEvent;

import presenterargs.RolePlayPresenterArgs;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The answer sheet screen's presenter: it is given its view, model and the screen, is started with
 * init and loadSections, and ends its requests on release.
 */
public abstract class AnswerSheetBasePresenter implements AnswerSheetPresenter {

    protected AnswerSheetView view;
    protected AnswerSheetModel model;
    protected RolePlayPresenterArgs args;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public void setView(AnswerSheetView view) {
        this.view = view;
    }

    public void setModel(AnswerSheetModel model) {
        this.model = model;
    }

    public void setArguments(RolePlayPresenterArgs args) {
        this.args = args;
    }

    public void init() {
        view.setEventListener(this);
    }

    public abstract void loadSections();

    /** The submit menu item was tapped; true when the tap is taken. */
    public abstract boolean onSubmitClicked();

    public void release() {
        // Clearing unsubscribes every pending request, so no late reply reaches the view after it
        // is unhooked below; the set stays usable afterwards.
        subscriptions.clear();
        view.setEventListener(null);
        model.detachPresenter();
    }

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /** Runs the request off the main thread and answers on it, until the screen is destroyed. */
    protected <T> Observable<T> schedule(Observable<T> request) {
        Observable<T> scheduled = request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // Without an activity in the arguments, requests end only on release, not when the screen
        // is destroyed.
        if (args != null && args.getActivity() != null) {
            scheduled = scheduled.compose(args.getActivity().<T>bindUntilEvent(ActivityEvent.DESTROY));
        }
        return scheduled;
    }
}
