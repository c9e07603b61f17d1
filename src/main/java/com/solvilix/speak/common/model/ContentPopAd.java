/*
 * One pop-up ad: cover image, priority and redirect URL.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

@Keep
public class ContentPopAd {
    public String id;
    public String coverUrl;
    public int priority;
    public String redirectUrl;
}
