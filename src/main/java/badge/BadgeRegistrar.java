/*
 * Binds the LoginRequester service to a new BadgeCountProvider in the given registry.
 */
package badge;

import androidx.annotation.NonNull;

import app.registry.Registry;

import login.api.LoginRequester;

/**
 * 徽章服务注册
 */
public class BadgeRegistrar {
  public void register(@NonNull Registry registry) {
    registry.register(LoginRequester.class, new BadgeCountProvider());
  }
}
