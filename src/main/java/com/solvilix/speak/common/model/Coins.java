/*
 * Holds a coin balance together with separate charge and prize balance fields.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

public class Coins extends Model {
  public long balance;
  public long chargeBalance;
  public long prizeBalance;
}
