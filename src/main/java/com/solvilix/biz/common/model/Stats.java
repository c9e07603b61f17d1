/*
 * Model of word-study counters and time used, all plain ints that stay 0 when a value is absent
 * from the data.
 */
package com.solvilix.biz.common.model;

import com.solvilix.base.http.Model;

public class Stats extends Model {
  // 总新词数
  public int numNew;
  public int numFailed;
  public int numPassed;
  // 剩余生词数
  public int numLeft;
  // 剩余前进复习词数
  public int numProgressed;
  public int numReviewed;
  public int numMastered;
  // 今日新学数
  public int numToday;

  // 已用时间
  public int usedMinutes;

  // 总号召打卡天数
  public int numCheckinDays;
  public int numTotal;
}
