/*
 * Banner data: a float proportion plus picture and pictureUrl strings.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

@Keep
public class StatisticBannerInfo {

    public float proportion;

    public String picture;

    public String pictureUrl;

}
