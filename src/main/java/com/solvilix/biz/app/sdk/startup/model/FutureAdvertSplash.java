/*
 * date stays text here: this class does no parsing, and either field may be null.
 */
package com.solvilix.biz.app.sdk.startup.model;

import androidx.annotation.Keep;

/**
 * The advert to show on one day ("yyyy-MM-dd'T'HH:mm:ssZ").
 */
@Keep
public class FutureAdvertSplash {
    public String date;
    public AdvertSplash launchScreen;
}
