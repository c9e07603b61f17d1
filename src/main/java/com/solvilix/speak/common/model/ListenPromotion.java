/*
 * Promotion holder pairing an image URL with a redirect URL.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

@Keep
public class ListenPromotion {

    public String imageUrl;
    public String redirectUrl;

}
