/*
 * Holds one day's study figures: used time split by activity, the required time, sentence and
 * material counts, a finished flag and the check-in setting from ExtensiveApi.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

import com.solvilix.speak.common.api.ExtensiveApi;

@Keep
public class UserDailySummary {
  public String date;
  public boolean isFinished;
  public long totalUsedTime;  // 总时长
  public long listenUsedTime;  // 素材精听时长
  public long grammyUsedTime;  // 语法精讲时长
  public long requiredTime;  // 要求学习时长
  public int totalSentenceCount;  // 总句子数
  public int listenSentenceCount;  // 听写素材句子数
  public int speakSentenceCount; // 开口素材句子数
  public int lessonCount;  // 听写素材
  public int topicCount; // 开口素材
  public ExtensiveApi.CheckInSetting checkInSetting;
}
