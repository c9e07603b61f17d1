/*
 * Pop-up ad record: id, title, integer weight, image and redirect URLs, and redirect type and user
 * type strings.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

@Keep
public class ListenPopAd {

    public String id;
    public String title;
    public int weight;
    public String imageUrl;
    public String redirectUrl;
    public String redirectUrlType;
    public String userType;
}
