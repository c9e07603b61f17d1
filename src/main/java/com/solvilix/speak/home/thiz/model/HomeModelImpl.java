/*
 * Home-screen model that hands out observables for the user's applets and the user's privileges,
 * and saves applet statuses through AppletStatusStore. Both fetch methods get a singleton and
 * return its observable without subscribing, so when the work runs is up to the caller.
 */
package com.solvilix.speak.home.thiz.model;

import android.content.Context;

import com.solvilix.base.android.AppContextHolder;
import com.solvilix.biz.app.sdk.home.user.api.model.WelroTraUserPrivilege;
import com.solvilix.biz.common.mvp3.SBMvpModel;
import com.solvilix.biz.market.applet.sdk.UserAppletList;
import com.solvilix.lib.anr.mt.MethodTrace;

import applet.AppletStatusStore;
import applet.repo.AppletRepository;
import applet2.AppletModel;
import app.welrotra.WelroTraPrivileges;

import rx.Observable;


public class HomeModelImpl extends SBMvpModel implements AppletModel {

  @Override
  public Observable<UserAppletList> fetchUserApplets() {
    MethodTrace.enter(1855);
    // Uses the app-wide context from AppContextHolder, while fetchPrivilege uses the context the
    // caller passes in.
    Observable<UserAppletList> applets =
        AppletRepository.getInstance(AppContextHolder.getContext()).fetchUserApplets();
    MethodTrace.exit(1855);
    return applets;
  }

  @Override
  public Observable<WelroTraUserPrivilege> fetchPrivilege(Context context) {
    // Every method here pairs MethodTrace.enter and exit with the same number around its body.
    MethodTrace.enter(1856);
    Observable<WelroTraUserPrivilege> privilege = WelroTraPrivileges.getInstance(context).getUserPrivilege();
    MethodTrace.exit(1856);
    return privilege;
  }

  /**
   * Keeps the fetched applet statuses for the screens that read them.
   */
  @Override
  public void showApplets(UserAppletList applets) {
    AppletStatusStore.saveAppletStatuses(AppContextHolder.getContext(), applets);
  }

  public HomeModelImpl() {
    MethodTrace.enter(1853);
    MethodTrace.exit(1853);
  }
}
