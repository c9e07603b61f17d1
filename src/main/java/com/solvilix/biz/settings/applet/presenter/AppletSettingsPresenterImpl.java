/*
 * Holds the applet and the definition choice as its own state and redraws the view from them
 * through bind() whenever either changes. A definition tap flips the flag, saves it through the
 * model and redraws at once. A switch tap calls the server off the main thread and updates the
 * applet's state and redraws only after the server answers. On failure it shows a toast and leaves
 * the state as it was.
 */
package com.solvilix.biz.settings.applet.presenter;

import com.solvilix.api.market.model.Applet;
import com.solvilix.biz.market.applet.sdk.UserApplet;
import com.solvilix.biz.settings.applet.model.AppletModel;
import com.solvilix.biz.settings.applet.view.IAppletSettingsView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Shows one applet's state (0 normal, 1 expired, 2 disabled) and sends the user's changes on.
 */
public class AppletSettingsPresenterImpl implements AppletSettingsPresenter, AppletSettingsViewPresenter {

    private IAppletSettingsView view;
    private AppletModel model;
    private Applet applet;
    private boolean cnDefinitionStatus;
    /**
     * Created in start() and added to by onSwitchClick, so start must come first. stop() cancels
     * any switch still in flight, so its callbacks never reach the view.
     */
    private CompositeSubscription subscriptions;

    @Override
    public void attachView(IAppletSettingsView view) {
        this.view = view;
        view.setEventListener(this);
    }

    @Override
    public void attachModel(AppletModel model) {
        this.model = model;
    }

    @Override
    public void start() {
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void stop() {
        subscriptions.unsubscribe();
    }

    @Override
    public void loadApplet(Applet applet, boolean cnDefinitionStatus) {
        this.applet = applet;
        this.cnDefinitionStatus = cnDefinitionStatus;
        bind();
    }

    private void bind() {
        IAppletSettingsView.Data data = new IAppletSettingsView.Data();
        // State 2 shows the switch off, while 0 and 1 both show it on, and only state 1 shows the
        // recharge entry. For example, state 1 gives the switch on with recharge visible.
        data.isSwitchOpened = applet.state != 2;
        data.isRechargeVisiable = applet.state == 1;
        // Only the dictionaries have a Chinese-English definition to choose.
        if ("collins".equals(applet.codeName) || "oxford".equals(applet.codeName)) {
            data.definitionStatus = cnDefinitionStatus
                    ? IAppletSettingsView.Data.SHOW_CN_EN_DEFINITION
                    : IAppletSettingsView.Data.SHOW_EN_DEFINITION;
        } else {
            data.definitionStatus = IAppletSettingsView.Data.HIDE_DEFINITION;
        }
        view.bindData(data);
    }

    @Override
    public void onDefinitionClick() {
        // The flag flips locally and is saved without waiting for anything, so the row redraws
        // immediately.
        cnDefinitionStatus = !cnDefinitionStatus;
        model.saveCnDefinitionStatus(cnDefinitionStatus);
        bind();
    }

    @Override
    public void onRechargeClick() {
        view.openAppletHome();
    }

    @Override
    public void onSwitchClick(final boolean open) {
        view.showProgressDialog();
        subscriptions.add(model.switchApplet(applet.codeName, open)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserApplet>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissProgressDialog();
                        view.showToast("设置失败，请稍后重试");
                    }

                    @Override
                    public void onNext(UserApplet userApplet) {
                        view.dismissProgressDialog();
                        // The new state comes from the request, not from the returned UserApplet:
                        // on gives 0 and off gives 2. An applet that was expired (1) and is
                        // switched on therefore now shows 0.
                        applet.state = open ? 0 : 2;
                        bind();
                    }
                }));
    }
}
