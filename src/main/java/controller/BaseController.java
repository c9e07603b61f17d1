/*
 * Adds one thing to BasePresenter: setTabCallback passes a HomeTabCallback to getHost().register,
 * so it can only run once the host is available.
 */
package controller;

import com.solvilix.tools.mvp.model.IMvpModel;
import com.solvilix.tools.mvp.view.IMvpView;

import callback.HomeTabCallback;
import mvp.base.BasePresenter;

/**
 * A presenter that owns a tab bar: its tab callback goes into the route scope, where the tabs'
 * own presenters look it up.
 */
public abstract class BaseController<M extends IMvpModel, V extends IMvpView> extends BasePresenter<M, V> {

    protected void setTabCallback(HomeTabCallback callback) {
        getHost().register(callback);
    }
}
