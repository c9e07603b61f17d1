/*
 * Holds a reminder time and an on or off status, where STATUS_OPEN is 1 and STATUS_CLOSE is 0.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

@Keep
public class WeChatRemindSetting {

  public String remindTime; //  提醒时间
  public int status;

  public static final int STATUS_OPEN  = 1;
  public static final int STATUS_CLOSE = 0;
}
