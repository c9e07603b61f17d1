/*
 * Picks one OAID provider for the device and keeps it in a static field for every later call.
 * getProvider switches to the application context, then has createProvider match the ROM through
 * RomChecker checks and build the first match with that context. If nothing matches, or the chosen
 * provider reports isSupported() as false, an UnsupportedImpl is stored instead, so after the
 * first call the cache is never null.
 */
package com.solvilix.core.oaid.impl;

import android.app.Application;
import android.content.Context;

import logging.Logger;
import app.oaid.OaidProvider;
import oaid.RomChecker;

public final class OaidProviderFactory {

    /**
     * Set on the first getProvider call and returned unchanged afterwards, whatever context later
     * calls pass in.
     */
    private static OaidProvider cachedProvider = null;

    public static OaidProvider getProvider(Context context) {
        // Any context other than an Application is swapped for the application context, so the
        // cached provider does not hold an Activity or Service; a null context goes on to
        // createProvider as is.
        if (context != null && !(context instanceof Application)) {
            context = context.getApplicationContext();
        }

        if (cachedProvider != null) {
            return cachedProvider;
        }

        cachedProvider = createProvider(context);
        if (cachedProvider != null && cachedProvider.isSupported()) {
            Logger.log("OAIDFactory", "Manufacturer interface has been found: " + cachedProvider.getClass().getName());
            return cachedProvider;
        }

        // No vendor implementation matched or it isn't supported on this device
        cachedProvider = new UnsupportedImpl();

        return cachedProvider;
    }

    private static OaidProvider createProvider(Context context) {
        // Checks run top to bottom and the first match wins, so Honor is tested before Huawei and
        // the alternate Oppo check before the general one; only the Coolpad check uses the
        // context.
        if (RomChecker.isHonorDevice() || RomChecker.isHonorHmsDevice()) {
            return new HonorCompositeImpl(context);
        } else if (RomChecker.isHuaweiDevice() || RomChecker.isHuaweiHmsDevice()) {
            return new HuaweiCompositeImpl(context);
        } else if (RomChecker.isMotoDeviceA() || RomChecker.isMotoDeviceB() || RomChecker.isMotoDeviceC()) {
            return new MotoImpl(context);
        } else if (RomChecker.isOppoAltDevice()) {
            return new OppoAltImpl(context);
        } else if (RomChecker.isOppoDeviceA() || RomChecker.isOppoDeviceB()) {
            return new OppoImpl(context);
        } else if (RomChecker.isVivoDevice()) {
            return new VivoImpl(context);
        } else if (RomChecker.isSamsungDevice()) {
            return new SamsungImpl(context);
        } else if (RomChecker.isMeizuDevice()) {
            return new MeizuImpl(context);
        } else if (RomChecker.isAsusDevice()) {
            return new AsusImpl(context);
        } else if (RomChecker.isLenovoDeviceA() || RomChecker.isLenovoDeviceB()) {
            return new LenovoImpl(context);
        } else if (RomChecker.isZteDevice()) {
            return new ZTEImpl(context);
        } else if (RomChecker.isCoolpadDevice(context)) {
            return new CoolpadImpl(context);
        }
        // No vendor matched; getProvider turns this null into an UnsupportedImpl.
        return null;
    }
}
