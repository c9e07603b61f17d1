/*
 * @Keep protects both field names. CachedAdvertSplash.isEqual compares adverts by id alone.
 */
package com.solvilix.biz.app.sdk.startup.model;

import androidx.annotation.Keep;

import com.solvilix.base.http.Model;

/**
 * One splash advert as the server gives it: its id and the image shown (startup.advert's cache keeps
 * it as JSON beside the image).
 */
@Keep
public class AdvertSplash extends Model {
    public String id;
    public String coverUrl;
}
