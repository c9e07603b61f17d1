/*
 * Holds one static FeatureFlags.Handler set through setHandler; each call replaces the previous
 * handler, and null is accepted.
 */
package app.config.holder;

import androidx.annotation.RestrictTo;

import app.config.FeatureFlags;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class PushConfigHolder {
   private static FeatureFlags.Handler handler;

   public static void setHandler(FeatureFlags.Handler featureHandler) {
      handler = featureHandler;
   }
}
