/*
 * Per-sentence upload entry whose default reviewStatus of 2 meets Sentence's finished threshold,
 * with one train and zero retell repeats.
 */
package com.solvilix.api.roleplay.model;

import com.solvilix.base.http.Model;

/**
 * 台词录音数据
 */

public class SentenceRecord extends Model {

  public String sentenceId;

  public int reviewStatus = 2;

  public int repeatTrain = 1;

  public int repeatRetell = 0;

  public Score scores = new Score();

}
