/*
 * Variant of the Flutter activity that prepares process-wide services before the parent creates
 * its fragment. It sets storage paths, builds a user-agent from system and package info, installs
 * the WebView provider, registers the Flutter services and adds the global share listener.
 */
package com.solvilix.biz.flutter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;

import app.registry.ObjectRegistry;
import app.startup3.ServiceRegistrar;

import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.biz.common.utils.StorageUtils;

import com.solvilix.biz.web.handler.DefaultWebViewListener;
import com.solvilix.biz.web.handler.ShareV2Listener;

import webhost.WebViewFactory;
import webprovider.WebViewProvider;

public class BayFlutterHostActivity extends BayFlutterActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // 初始化服务
    initServices();
    // Services are set up before super.onCreate, because that call builds the Flutter fragment and
    // its engine; this runs again on every recreation.
    super.onCreate(savedInstanceState);
  }

  private void initServices() {
    Context context = getApplicationContext();

    // 1. 初始化存储路径
    StorageUtils.init(context);

    // 2. 初始化 user-agent
    String versionName;
    // If the package info lookup throws, the version falls back to unknown instead of stopping
    // start-up.
    try {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      versionName = packageInfo.versionName;
    } catch (Throwable e) {
      e.printStackTrace();
      versionName = "unknown";
    }
    String edition = "acmeapp";
    String model = Build.MANUFACTURER;
    String deviceName = Build.MODEL;
    // The manufacturer is passed as the model and the device model as the device name, together
    // with the OS release, package name and version name.
    SolvilixUserAgent.init(Build.VERSION.RELEASE, context.getPackageName(),
        versionName,
        edition,
        model,
        deviceName,
        "4.8");

    // 3. 初始化 WebView
    WebViewFactory.getInstance().setProvider(new WebViewProvider());

    // 4. 注册 flutter 全局 Service
    new ServiceRegistrar().register(ObjectRegistry.getInstance());

    // 注册全局的分享 listener
    DefaultWebViewListener.addGlobalWebViewListener(ShareV2Listener.class);
  }
}
