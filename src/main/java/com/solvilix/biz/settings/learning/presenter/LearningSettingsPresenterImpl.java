/*
 * Merges two sources into one list of rows: the screen's own entries given by setItems, and the
 * applets loaded in start(). The word settings load separately and, when they arrive, only refresh
 * the state text of the own entries, which compute their state from bdcSetting. A row tap is
 * resolved by key, applets first and then own entries. Applets open in the view with the current
 * definition choice, and own entries run their onClick with the navigator.
 */
package com.solvilix.biz.settings.learning.presenter;

import android.app.Activity;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.solvilix.api.market.model.Applet;
import com.solvilix.biz.common.model.BdcSetting;
import com.solvilix.biz.settings.learning.model.LearningSettingsModel;
import com.solvilix.biz.settings.learning.view.LearningSettingsView;
import com.solvilix.router.Router;
import com.solvilix.router.market.MarketAppletLauncher;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Shows the screen's own entries with their states, then the user's applets (one row each, a tap
 * opens the applet's settings); "learn more" opens the applet market's introduction.
 */
public class LearningSettingsPresenterImpl implements LearningSettingsPresenter, LearningSettingsViewPresenter {

    /**
     * The group number all applet rows use. Own entries use their map keys as groups, so an entry
     * keyed 1 shares the applets' section.
     */
    private static final int GROUP_APPLETS = 1;

    private LearningSettingsView view;
    private LearningSettingsModel model;
    private Activity navigator;
    private CompositeSubscription subscriptions;
    /**
     * Starts empty, so a tap or a settings arrival before setItems finds no entries; setItems
     * replaces the map rather than copying it.
     */
    private ArrayMap<Integer, LearningSettingsItem> items = new ArrayMap<>();
    private final List<Applet> applets = new ArrayList<>();
    /**
     * Null until the settings load succeeds. toRow passes it on as it is, and onItemClick treats
     * null as the Chinese-English definition being off.
     */
    private BdcSetting bdcSetting;

    @Override
    public void attachView(LearningSettingsView view) {
        this.view = view;
        view.setEventListener(this);
    }

    @Override
    public void attachModel(LearningSettingsModel model) {
        this.model = model;
    }

    @Override
    public void attachNavigator(Activity navigator) {
        this.navigator = navigator;
    }

    @Override
    public void start() {
        // A new container is made on each start because one that has been unsubscribed cancels
        // anything added to it later. Both loads run on the io scheduler and report on the main
        // thread in whatever order they finish.
        subscriptions = new CompositeSubscription();
        subscriptions.add(model.loadBdcSetting()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BdcSetting>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The rows keep the state they were shown with.
                    }

                    @Override
                    public void onNext(BdcSetting setting) {
                        bdcSetting = setting;
                        // Only the own entries are sent again with their new state; the applet
                        // rows do not depend on the settings.
                        for (int i = 0; i < items.size(); i++) {
                            view.updateItemState(toRow(items.keyAt(i), items.valueAt(i)));
                        }
                    }
                }));
        subscriptions.add(model.loadApplets()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Applet>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showToast("加载失败，请稍后重试");
                    }

                    @Override
                    public void onNext(List<Applet> list) {
                        // Replaced rather than appended to, so onItemClick matches only the latest
                        // applets.
                        applets.clear();
                        applets.addAll(list);
                        LearningSettingsView.Data data = new LearningSettingsView.Data();
                        for (Applet applet : list) {
                            LearningSettingsView.Data.Item row = new LearningSettingsView.Data.Item();
                            row.key = applet.codeName;
                            row.label = applet.applet;
                            // States 1 and 2 each get their own label, and every other value, such
                            // as 0, gets the third.
                            row.state = applet.state == 1 ? "已过期" : applet.state == 2 ? "已关闭" : "已开启";
                            row.group = GROUP_APPLETS;
                            data.items.add(row);
                        }
                        // This Data holds only applet rows; the own entries were sent separately
                        // by setItems.
                        view.showSettings(data);
                    }
                }));
    }

    @Override
    public void stop() {
        subscriptions.unsubscribe();
    }

    @Override
    public void setItems(ArrayMap<Integer, LearningSettingsItem> items) {
        this.items = items;
        LearningSettingsView.Data data = new LearningSettingsView.Data();
        for (int i = 0; i < items.size(); i++) {
            // Sets each group's header text from its entry's title before the rows are sent.
            view.setTopText(items.keyAt(i), items.valueAt(i).title);
            data.items.add(toRow(items.keyAt(i), items.valueAt(i)));
        }
        view.showSettings(data);
    }

    private LearningSettingsView.Data.Item toRow(int group, LearningSettingsItem item) {
        LearningSettingsView.Data.Item row = new LearningSettingsView.Data.Item();
        row.key = item.key;
        row.label = item.label;
        // Before the settings arrive, bdcSetting is null here.
        row.state = item.getState(bdcSetting);
        row.group = group;
        return row;
    }

    @Override
    public void onItemClick(String key) {
        // Applets are checked first, so if an applet's code name equals an entry's key, the applet
        // wins.
        for (Applet applet : applets) {
            if (TextUtils.equals(applet.codeName, key)) {
                // Without loaded settings the applet opens with the Chinese-English definition
                // off.
                view.openApplet(applet, bdcSetting != null && bdcSetting.cnDefinitionStatus);
                return;
            }
        }
        // A key that matches neither an applet nor an entry is ignored.
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(items.valueAt(i).key, key)) {
                items.valueAt(i).onClick(navigator);
                return;
            }
        }
    }

    @Override
    public void onLearnMoreClick() {
        // Always opens the same introduction screen through the router, starting from the
        // navigator activity.
        Router.getLauncher(MarketAppletLauncher.class).startIntroductionCollinsActivity(navigator);
    }
}
