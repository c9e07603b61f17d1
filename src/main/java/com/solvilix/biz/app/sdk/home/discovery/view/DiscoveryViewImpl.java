/*
 * Inflates the discovery layout once at construction and, on each load call, starts the React app
 * named by the request's appInfo inside the layout's BayReactRootView.
 */
package com.solvilix.biz.app.sdk.home.discovery.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.solvilix.biz.app.sdk.AppSdkResources.AppSdkIds;
import com.solvilix.biz.app.sdk.AppSdkResources.AppSdkLayouts;
import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.lib.rn.core.BayReactRootView;

public class DiscoveryViewImpl extends SBMvpView implements DiscoveryView {

  private View rootView;

  private BayReactRootView reactRootView;

  public DiscoveryViewImpl(Activity activity) {
    super(activity);
    rootView = LayoutInflater.from(getActivity()).inflate(AppSdkLayouts.biz_app_sdk_layout_discovery, null);
    // The layout must hold a BayReactRootView under discovery_react; another view type fails this
    // cast, and a missing id makes load throw NullPointerException.
    reactRootView = (BayReactRootView) rootView.findViewById(AppSdkIds.discovery_react);
  }

  public View getView() {
    return rootView;
  }

  @Override
  public void load(DiscoveryLoadParams params) {
    reactRootView.loadApp(params.appInfo, "discover", null);
  }
}
