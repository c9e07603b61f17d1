/*
 * Holds a subscribed course's data, with two derived checks: updating comes from updateStatus,
 * completed from the lesson counts.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

/**
 * A course the user subscribed to, as the subscribed-course list gives it.
 */
@Keep
public class UserCourse {
  public String id;
  public String title;
  public boolean isOral;
  public boolean inCustomizedPlan;
  public boolean isListen;
  public boolean memberOnly;
  public String coverUrl;
  public int subscriberCount;
  public int finishedCount;
  public int publishedLessonCount;
  public int updateStatus; // 1:已完结， 2：更新中
  public boolean hasSubscribed;
  public boolean hasNewLesson;

  public boolean isUpdating() {
    // Only the value 2 counts; 1, 0 or any other status is not updating.
    return updateStatus == 2;
  }

  /**
   * Every published lesson is finished.
   */
  public boolean isCompleted() {
    // Example: 10 published and 10 finished gives true; 0 published gives false, even with 0
    // finished.
    return publishedLessonCount > 0 && finishedCount >= publishedLessonCount;
  }
}
