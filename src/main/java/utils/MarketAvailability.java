/*
 * The answer comes only from the build's maker and brand names through DeviceVendor; no installed
 * app or store response is checked.
 */
package utils;

import util.DeviceVendor;

/**
 * Whether the phone's own app store answers the app's store deep link: the Xiaomi store, whose
 * link MiDeepLinkService asks for, is there on Xiaomi phones only; elsewhere the plain market link
 * is opened.
 */
public final class MarketAvailability {

    private MarketAvailability() {
    }

    public static boolean isAvailable() {
        return DeviceVendor.isXiaomi();
    }
}
