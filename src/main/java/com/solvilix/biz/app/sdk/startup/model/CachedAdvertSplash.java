/*
 * Pairs the advert model with the path of its saved image. Both are fixed at construction and
 * exposed through getters.
 */
package com.solvilix.biz.app.sdk.startup.model;

import android.text.TextUtils;

/**
 * A splash advert whose image is saved on this device.
 */
public class CachedAdvertSplash {

    private final AdvertSplash advertSplash;
    private final String localFilePath;

    public CachedAdvertSplash(AdvertSplash advertSplash, String localFilePath) {
        this.advertSplash = advertSplash;
        this.localFilePath = localFilePath;
    }

    public AdvertSplash getAdvertSplash() {
        return advertSplash;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    /** The same advert (by id, as the preload checks the cache) as the remote one. */
    public boolean isEqual(AdvertSplash remote) {
        // False when either side is null. Two null ids still match, because TextUtils.equals
        // treats two nulls as equal.
        return remote != null && advertSplash != null && TextUtils.equals(advertSplash.id, remote.id);
    }
}
