/*
 * Holds one banner's id, position, cover image and target URL with its type code.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

@Keep
public class BannerInfo {
    public String id;
    public String position;
    public String url;
    public int urlType;
    public String cover;
}
