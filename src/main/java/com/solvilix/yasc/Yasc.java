/*
 * Loads the native library "yasc" when the class initializes, then exposes two static native
 * methods implemented there.
 */
package com.solvilix.yasc;

import android.content.Context;

import com.solvilix.lib.anr.mt.MethodTrace;

public class Yasc {

  static {
    MethodTrace.enter(57976);
    // An UnsatisfiedLinkError here makes the class unusable.
    System.loadLibrary("yasc");
    MethodTrace.exit(57976);
  }

  public Yasc() {
    MethodTrace.enter(57973);
    MethodTrace.exit(57973);
  }

  public static native String getP(Context context);

  public static native String getMd5(String str);
}
