/*
 * Fields only, on the Model base; nothing here checks that a trial entry costs nothing or that
 * duration is positive.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

/**
 * Price of a translation pass for one learning type: its length in days, in coins; the trial
 * entry is free and bought through the trial flow instead.
 */
public class TranslationPrice extends Model {
  public long id;
  public int learningType;
  public int duration;
  public int coins;
  public boolean isTrial;
}
