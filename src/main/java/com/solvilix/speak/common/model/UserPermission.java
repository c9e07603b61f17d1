/*
 * Combines a phone-binding flag and a UGC permission flag into one forbidden check, and carries a
 * message.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

@Keep
public class UserPermission {
  public String msg = "";
  public boolean boundPhone;
  public boolean ugcPermission;

  /**
   * Forbidden unless both flags are true. msg starts empty rather than null.
   */
  public boolean isForbidden() {
    return !ugcPermission || !boundPhone;
  }
}
