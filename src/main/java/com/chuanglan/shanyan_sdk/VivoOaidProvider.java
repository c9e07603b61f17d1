/*
 * Passes two fixed strings to Function1; DeviceAdapterFactory returns it for IQOO and VIVO.
 */
package com.chuanglan.shanyan_sdk;

public class VivoOaidProvider extends Function1 {
    public VivoOaidProvider() {
        super("com.vivo.vms.IdProvider", "IdentifierId/OAID");
    }
}
