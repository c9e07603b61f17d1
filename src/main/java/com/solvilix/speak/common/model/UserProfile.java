/*
 * Holds a user's VIP state, remaining VIP days and the isWelroTra flag behind read-only getters.
 * Within this class, copy is the only method that changes them.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

@Keep
public class UserProfile {

  private boolean isVip;
  private boolean isWelroTra;
  private int vipRemainDays;

  /**
   * Overwrites all three fields from src, which must not be null.
   */
  public void copy(UserProfile src) {
    this.isVip = src.isVip;
    this.isWelroTra = src.isWelroTra;
    this.vipRemainDays = src.vipRemainDays;
  }

  public int getVipRemainDays() {
    return vipRemainDays;
  }

  public boolean isWelroTra() {
    return isWelroTra;
  }

  public boolean isVip() {
    return isVip;
  }
}
