/*
 * Compact lesson entry for lists: id, course, title, duration in seconds, progress flags, subtitle
 * status and free-trial or limited-free markers.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

@Keep
public class UserLessonSlim {
  public String courseId;
  public int duration; // 秒为单位
  public String id;
  public boolean isNew;
  public boolean memberOnly;
  public String title;
  public boolean hasListened;
  public boolean hasSpoken;
  public boolean hasLearned;
  public boolean hasFinished;
  public boolean isListen;
  public boolean isOral; //是否是无视频课程
  public int subtitleStatus;
  public boolean isFreeTrial;
  public boolean isLimitedFree;
}
