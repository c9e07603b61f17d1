/*
 * Parsed record of one user applet, returned by the list and toggle calls; times and status stay
 * plain strings.
 */
package com.solvilix.biz.market.applet.sdk;

import androidx.annotation.Keep;

@Keep
public class UserApplet {

  public String id;
  public String buyTime;
  public String dueDate;
  public boolean dueReminded;
  public boolean autoResume;
  public String userId;
  public String appletId;
  public String appletName;
  public String status;
  public String codeName;
}
