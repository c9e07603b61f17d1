/*
 * Binds UserAppletApi to a new AppletServiceImpl in the given registry, and does nothing when the
 * registry is null.
 */
package applet;

import androidx.annotation.NonNull;

import app.registry.Registry;

import applet.market.UserAppletApi;

/**
 * 配置applet服务接口
 */
public class AppletRegistrar {

  public void registerService(@NonNull Registry registry) {
    if (registry != null) {
      registry.register(UserAppletApi.class, new AppletServiceImpl());
    }
  }
}
