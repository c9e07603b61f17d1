/*
 * Recording result sent by uploadLessonRecord: the time used and the per-sentence records under
 * the JSON key score.
 */
package com.solvilix.api.roleplay.model;

import com.google.gson.annotations.SerializedName;
import com.solvilix.base.http.Model;

import java.util.List;

/**
 * 台词录音记录
 */

public class LessonRecord extends Model {

  public long usedTime;

  @SerializedName("score")
  public List<SentenceRecord> sentenceRecord;

}
