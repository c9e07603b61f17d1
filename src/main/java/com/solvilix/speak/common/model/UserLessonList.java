/*
 * One page of lesson summaries, with the page number, ipp, and the index and tag id of the latest
 * lesson on record.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class UserLessonList {
  public int page;
  public int ipp;
  public int latestLessonIndex;
  public String latestTagId;//已有记录的最新分组
  public List<UserLessonSlim> objects;
}
