/*
 * Hooks the applet feature into app startup: init takes the process-wide ObjectRegistry and hands
 * it to an AppletRegistrar, which binds the UserAppletApi service. The OAID-ready and
 * privacy-accepted callbacks add no applet work and pass straight through to the shared defaults.
 */
package applet;

import android.content.Context;

import androidx.annotation.NonNull;

import app.registry.ObjectRegistry;

import init.api.Initializer;
import init.api.InitializerDefaultsKt;

/**
 * 新applet初始化
 */
public class AppletInitializer implements Initializer {

  /**
   * Registers UserAppletApi at startup so other modules can resolve it from ObjectRegistry.
   */
  @Override
  public void init(@NonNull Context context) {
    ObjectRegistry registry = ObjectRegistry.getInstance();
    AppletRegistrar registrar = new AppletRegistrar();
    registrar.registerService(registry);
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
