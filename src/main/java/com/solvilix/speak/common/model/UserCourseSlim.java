/*
 * Compact course record with subscription, exam and content flags, lesson and subscriber counts,
 * and an update status that is turned into a display label.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

@Keep
public class UserCourseSlim {
  public String coverUrl;
  public String description;
  public boolean hasExamAnalysis;
  public boolean hasExamQuestion;
  public boolean hasOfficialTranslation;
  public boolean hasSubscribed;
  public String id;
  public boolean isForExam;
  public boolean isListen;
  public boolean isOral; // 无视频课程
  public boolean memberOnly;
  public int publishedLessonCount;
  public int subscriberCount;
  public String title;
  public int updateStatus; // 1:已完结， 2：更新中

  /**
   * Only code 2 gives the in-progress label. Code 1, an unset 0 or any other value falls through
   * to the finished label.
   */
  public String getUpdateStatusStr() {
    if (updateStatus == 2) {
      return "更新中";
    }
    return "已完结";
  }
}
