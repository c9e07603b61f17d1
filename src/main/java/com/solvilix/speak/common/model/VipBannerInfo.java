/*
 * Banner data made of a picture, its URL and a proportion value.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

@Keep
public class VipBannerInfo {

  public String picture;
  public String pictureUrl;
  public float proportion;
}
