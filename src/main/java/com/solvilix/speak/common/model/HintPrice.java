/*
 * One price option: a number of coins for a number of hints.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

public class HintPrice extends Model {
  public long id;
  public int coins;
  public int hints;
}
