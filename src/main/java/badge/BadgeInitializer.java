/*
 * Sets up the badge feature at startup. init first adds a BadgeUriHandler to WebLinkHandler so
 * badge links can be opened. It then uses BadgeRegistrar to register BadgeCountProvider as the
 * LoginRequester in the shared ObjectRegistry. The OAID and privacy callbacks only pass through to
 * the shared defaults.
 */
package badge;

import android.content.Context;

import app.registry.ObjectRegistry;

import com.solvilix.biz.common.utils.WebLinkHandler;

import init.api.Initializer;
import init.api.InitializerDefaultsKt;

/**
 * 徽章功能初始化
 */
public class BadgeInitializer implements Initializer {

  private void registerBadgeUriHandler() {
    WebLinkHandler.addHandler(new BadgeUriHandler());
  }

  private void registerBadgeService() {
    ObjectRegistry registry = ObjectRegistry.getInstance();
    BadgeRegistrar registrar = new BadgeRegistrar();
    registrar.register(registry);
  }

  @Override
  public void init(Context context) {
    registerBadgeUriHandler();
    registerBadgeService();
  }

  @Override
  public void initWhenOAIDReady(Context context, String oaid) {
    InitializerDefaultsKt.initWhenOAIDReady(this, context, oaid);
  }

  @Override
  public void initWhenPrivacyAccepted(Context context) {
    InitializerDefaultsKt.initWhenPrivacyAccepted(this, context);
  }
}
