/*
 * A VIP reminder message, made of a title and content text.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

@Keep
public class VipRemindResp {

  public String content;
  public String title;
}
