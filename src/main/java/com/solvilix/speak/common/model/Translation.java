/*
 * Fields only, carried on the shared Model base; expiredAt stays a string and nothing here parses
 * it.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

/**
 * The user's translation pass for one learning type, as bought or tried, with its end time.
 */
public class Translation extends Model {
  public long id;
  public int learningType;
  public boolean isTrial;
  public String expiredAt;
}
