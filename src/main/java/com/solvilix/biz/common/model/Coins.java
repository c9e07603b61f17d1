/*
 * Model with three long balance fields, each 0 when not set.
 */
package com.solvilix.biz.common.model;

import com.solvilix.base.http.Model;

public class Coins extends Model {

  public long balance;
  public long chargeBalance;
  public long prizeBalance;
}
