/*
 * Reminder status with a time point, enable and mocked flags, and a user id stored as a string.
 */
package com.solvilix.api.checkin.model;

import com.solvilix.base.http.Model;

public class WechatRemindStatus extends Model {
  public long timePoint;
  public boolean isEnable;
  public boolean isMocked;
  public String userId;
}
