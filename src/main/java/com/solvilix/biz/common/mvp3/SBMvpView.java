/*
 * Base MVP view tied to an activity that drives a screen's loading indicator and a progress dialog
 * on behalf of its presenter. The indicator is found lazily: each loading, retry or state-binding
 * call first tries to look it up by the id a subclass returns, and does nothing if none is found.
 * The progress dialog is created on first show and reused by later shows. A dismiss drops it, so
 * the next show builds a fresh one.
 */
package com.solvilix.biz.common.mvp3;

import android.app.Activity;
import android.widget.Toast;

import com.solvilix.tools.mvp.MvpEventListener;
import com.solvilix.tools.mvp.view.BaseMvpView;

import mvp.base.LoadingView;

import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.common.cview.IndicatorWrapper.FailureListener;

import dialog.ProgressDialog;

public abstract class SBMvpView<E extends MvpEventListener> extends BaseMvpView<E> implements LoadingView<E> {

    private IndicatorWrapper indicator;
    private ProgressDialog progressDialog;

    public SBMvpView(Activity activity) {
        super(activity);
    }

    public Activity getActivity() {
        return getActivity2();
    }

    public android.content.Context getContext() {
        return getActivity();
    }

    /** The handler over this view's root, for views that build one; none by default. */
    protected viewkit.ViewHandler createViewHandler() {
        return null;
    }

    /** The presenter is the event listener it sets on this view. */
    protected E getPresenter() {
        return getEventListener();
    }

    /** The same listener, by the name the consolidation page calls it. */
    protected E getListener() {
        return getEventListener();
    }

    /**
     * Looks the indicator up and, if found, immediately shows loading on it, so a first call to
     * hideLoading shows and then hides it. When no indicator exists it returns false and callers
     * return without effect; with no id set, the lookup repeats on every call.
     */
    private boolean initStateView() {
        indicator = findStateView();
        if (indicator == null) {
            return false;
        }
        indicator.showLoading();
        return true;
    }

    @Override
    public void hideLoading() {
        if (indicator == null && !initStateView()) return;
        indicator.hideLoading();
    }

    @Override
    public void showLoading() {
        if (indicator == null && !initStateView()) return;
        indicator.showLoading();
    }

    @Override
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onRetry() {
        if (indicator == null && !initStateView()) return;
        indicator.onRetry();
    }

    /**
     * -1 means no indicator. Any other id is looked up in the activity, so the layout must already
     * be set and the view must be an IndicatorWrapper, or the cast fails.
     */
    protected IndicatorWrapper findStateView() {
        int id = getStateViewId();
        if (id == -1) {
            return null;
        }
        return (IndicatorWrapper) getActivity().findViewById(id);
    }

    /**
     * Subclasses may override either this or getIndicatorWrapperId; an override here takes
     * precedence because findStateView calls this method.
     */
    @Deprecated
    protected int getStateViewId() {
        return getIndicatorWrapperId();
    }

    /** The id of the screen's IndicatorWrapper that shows this view's loading and failure; -1 for none. */
    protected int getIndicatorWrapperId() {
        return -1;
    }

    public void showProgressDialogWithMessage(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.showMessage(message);
    }

    /**
     * One dialog instance carries both the message and the cancelable flag; showProgressDialog and
     * setEnabled2 pass a null message.
     */
    public void showCancelableProgressDialog(String message, boolean cancelable) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.showMessage(message, cancelable);
    }

    @Override
    public void showProgressDialog() {
        showProgressDialogWithMessage(null);
    }

    @Override
    public void showToast(String tip) {
        Toast.makeText(getActivity(), tip, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setEnabled2(boolean enabled2) {
        // Maps the flag onto the dialog's cancelable setting, so the progress dialog is shown
        // whether the flag is true or false.
        showCancelableProgressDialog(null, enabled2);
    }

    @Override
    public void bindState(final FailureListener listener) {
        if (indicator == null && !initStateView()) return;
        // Forwards each failure to the given listener, which must be non-null by the time a
        // failure is handled.
        indicator.setOnHandleFailureListener(new FailureListener() {
            @Override
            public void onHandleFailure() {
                listener.onHandleFailure();
            }
        });
    }
}
