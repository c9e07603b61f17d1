/*
 * Stores two integer settings for a user: mode and spellRate.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

@Keep
public class UserSetting {

  public int mode;

  public int spellRate;
}
