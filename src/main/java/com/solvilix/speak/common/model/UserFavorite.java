/*
 * Describes a collected lesson with its progress flags and media type, and formats the collection
 * timestamp for display.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

import no.DateFormatUtils;

@Keep
public class UserFavorite {

  public String id;
  public String title;
  public String courseTitle;
  public int duration;
  public String collectedAt;
  public String courseId;
  public String shownCoverUrl;
  public boolean hasLearned;
  public boolean hasListened;
  public boolean hasSpoken;
  public boolean hasFinished;
  public boolean memberOnly;
  public boolean hasCollected;
  public int mediaType;

  private static final int TYPE_VIDEO = 1;
  private static final int TYPE_AUDIO = 2;

  /**
   * Parses collectedAt with the input pattern from DateFormatUtils and renders it again with the
   * output pattern.
   */
  public String getFormatDate() {
    return DateFormatUtils.formatDate(DateFormatUtils.createInputFormat(),
        DateFormatUtils.createOutputFormat(),
        collectedAt);
  }

  /**
   * True only for media type 2, so video (1) and any other code give false.
   */
  public boolean isAudio() {
    return mediaType == TYPE_AUDIO;
  }

}
