/*
 * Initializer that, when init runs, registers the Flutter web listener and hands its plugin
 * providers to FlutterPluginRegistry.
 */
package com.solvilix.biz.flutter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import init.api.Initializer;

import java.util.ArrayList;
import java.util.List;

/**
 * 允许外部通过 Initializer 注入 FlutterPlugin，初始化时再放入 FlutterPluginRegistry
 */
public class FlutterInitializer implements Initializer {

  /**
   * Copied at construction, so later changes to the caller's list are not seen; a null list leaves
   * it empty.
   */
  private final List<FlutterPluginRegistry.PluginProvider> providers = new ArrayList<>();

  public FlutterInitializer(@Nullable List<FlutterPluginRegistry.PluginProvider> providerList) {
    if (providerList != null) {
      this.providers.addAll(providerList);
    }
  }

  @Override
  public void init(@NonNull Context context) {
    FlutterPluginRegistry.registerWebListeners();

    // Each init call registers all providers again, and the registry keeps duplicates.
    for (FlutterPluginRegistry.PluginProvider item : providers) {
      FlutterPluginRegistry.registerPlugin(item);
    }
  }

  @Override
  public void initWhenOAIDReady(Context context, String oaid) {
    Initializer.DefaultImpls.initWhenOAIDReady(this, context, oaid);
  }

  @Override
  public void initWhenPrivacyAccepted(Context context) {
    Initializer.DefaultImpls.initWhenPrivacyAccepted(this, context);
  }
}
