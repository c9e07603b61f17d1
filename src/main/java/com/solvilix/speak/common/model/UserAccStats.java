/*
 * Two fields on the Model base; date stays a string and nothing here parses or orders it.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

/**
 * The user's running total of learned sentences on one day, for the progress chart.
 */
public class UserAccStats extends Model {
  public String date;
  public int accumulatedAllSentences;
}
