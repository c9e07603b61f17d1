/*
 * Sets itself as the view's callback, shows loading and fetches the app list off the main thread.
 * On the main thread, the reply becomes FamilyData rows that are handed to the view. A row tap
 * returns through onSelected with the app's package name, which either launches the installed app
 * or opens its market page. Each call to start rebinds the callback and issues a new request.
 */
package com.solvilix.biz.misc.presenter;

import android.app.Activity;
import android.content.Intent;

import com.solvilix.api.mobile.MobileApi;
import com.solvilix.api.mobile.model.App;
import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SBResponse;
import com.solvilix.biz.misc.view.ISolvilixFamilyView;

import java.util.ArrayList;
import java.util.List;

import market.MarketUtils;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the promoted apps into the family list; a picked app opens if installed, else its store page.
 */
public class FamilyPresenter implements ISolvilixFamilyView.FamilyCallback {

    private final Activity activity;
    private final ISolvilixFamilyView view;

    public FamilyPresenter(Activity activity, ISolvilixFamilyView view) {
        this.activity = activity;
        this.view = view;
    }

    public void start() {
        view.setCallback(this);
        view.showLoading();
        SBClient.getInstance(activity).getClient().create(MobileApi.class).fetchAllAndroidApps()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SBResponse<List<App>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only removes the spinner; rows already shown stay as
                        // they are.
                        view.hideLoading();
                    }

                    @Override
                    public void onNext(SBResponse<List<App>> response) {
                        view.hideLoading();
                        List<ISolvilixFamilyView.FamilyData> families = new ArrayList<>();
                        // A non-zero status code or missing data still reaches showFamilies, as an
                        // empty list that clears the rows.
                        if (response.getStatusCode() == 0 && response.getData() != null) {
                            for (App app : response.getData()) {
                                families.add(new ISolvilixFamilyView.FamilyData(app));
                            }
                        }
                        view.showFamilies(families);
                    }
                });
    }

    @Override
    public void onSelected(String codeName) {
        // Null when the package is not installed or has no launcher activity; the market page is
        // then opened instead.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(codeName);
        if (intent != null) {
            activity.startActivity(intent);
        } else {
            MarketUtils.openMarket(activity, codeName);
        }
    }
}
