/*
 * A time-bound plan with status codes, start and end dates, reward coins, today's text and the
 * last check-in date, plus a count of the days since it began.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

@Keep
public class UserPlan {

  public static final int STATUS_IDLE = 10;
  public static final int STATUS_PROGRESSING = 20;
  public static final int STATUS_FAILURE = 30;
  public static final int STATUS_FINISHED = 40;

  public Date startDate;
  public Date endDate;
  public String id;
  public int period;
  public int rewardCoins;
  public int status;
  public String todayText;
  /**
   * Divides the milliseconds since startDate by one day with truncation, then adds 1 so the start
   * day counts as day 1. For example, 36 hours after the start gives 1 + 1 = 2.
   */
  public int getHasStartedDays() {
    long diff = System.currentTimeMillis() - startDate.getTime();
    return (int)(diff/(3600*24*1000)) + 1;
  }
  /**
   * Gson fills this field from the last_check_date key, not from the field name.
   */
  @SerializedName("last_check_date")
  public Date lastCheckinDate;

}
