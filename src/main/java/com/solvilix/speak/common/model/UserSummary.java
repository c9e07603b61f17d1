/*
 * Cumulative study totals: lesson and topic counts, sentence counts split by speaking and
 * listening, and used time overall and by activity.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

@Keep
public class UserSummary {
  public int lessonCount;
  public int topicCount;
  public int totalSentenceCount;
  public int speakSentenceCount;
  public int listenSentenceCount;
  public long totalUsedTime;
  public long listenUsedTime;
  public long grammyUsedTime;
}
