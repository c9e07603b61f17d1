/*
 * Application for the group module. It sets up MultiDex when the base context attaches, then
 * stores itself in AppContextHolder and runs AppSetup.
 */
package com.solvilix.biz.group.common;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.solvilix.base.android.AppContextHolder;
import com.solvilix.biz.setup.AppSetup;
import com.tencent.bugly.beta.tinker.TinkerManager;

/**
 * biz-group 的 Application
 */

public class GroupApplication extends Application {

  @Override public void onCreate() {
    super.onCreate();
    AppContextHolder.init(this);
    AppSetup.init(TinkerManager.getApplication());
  }

  @Override public void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // MultiDex has to be installed here, before onCreate, so that classes in secondary dex files
    // can load.
    MultiDex.install(base);
  }
}
