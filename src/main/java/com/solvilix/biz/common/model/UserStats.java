/*
 * Model carrying only today's count and the number of check-in days.
 */
package com.solvilix.biz.common.model;

import com.solvilix.base.http.Model;

public class UserStats extends Model {

  public int numToday;
  public int numCheckinDays;

}
