package com.solvilix.speak.home.thiz.model;

import android.content.Context;

import b3.ApiFactory;

import com.solvilix.base.android.AppContextHolder;
import com.solvilix.biz.app.sdk.home.user.api.model.WelroTraUserPrivilege;
import com.solvilix.biz.common.mvp3.SBMvpModel;
import com.solvilix.biz.market.applet.sdk.UserAppletList;
import com.solvilix.lib.anr.mt.MethodTrace;

import ed.HomeModel;

import n5.AppletApi;

import rx.c_2;

import s4.SpeakSettings;

import v3.WelroTraApi;

/**
 * Home-screen data source: each call builds a fresh request or reads settings, and nothing is
 * cached between calls.
 */
public class HomeModelImpl extends SBMvpModel implements HomeModel {

  @Override
  public boolean isSpeakEnabled() {
    MethodTrace.enter(1854);
    boolean enabled = SpeakSettings.isEnabled(AppContextHolder.getContext());
    MethodTrace.exit(1854);
    return enabled;
  }

  @Override
  public c_2<UserAppletList> fetchUserApplets() {
    MethodTrace.enter(1855);
    // Uses the application context rather than a caller's, so the request holds no reference to an
    // Activity.
    c_2<UserAppletList> applets =
        ApiFactory.getInstance().create(AppletApi.class).fetchUserApplets(AppContextHolder.getContext());
    MethodTrace.exit(1855);
    return applets;
  }

  @Override
  public c_2<WelroTraUserPrivilege> fetchWelroTraPrivilege(Context context) {
    MethodTrace.enter(1856);
    // Unlike fetchUserApplets, this uses the caller-supplied context.
    c_2<WelroTraUserPrivilege> privilege = WelroTraApi.getInstance(context).fetchUserPrivilege();
    MethodTrace.exit(1856);
    return privilege;
  }

  public HomeModelImpl() {
    MethodTrace.enter(1853);
    MethodTrace.exit(1853);
  }
}
