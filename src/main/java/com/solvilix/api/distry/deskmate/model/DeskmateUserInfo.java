/*
 * Plain data holder for one deskmate record with no behavior of its own.
 */
package com.solvilix.api.distry.deskmate.model;

import com.solvilix.base.http.Model;

public class DeskmateUserInfo extends Model {
  public String deskamteId;
  public String deskmateNickname;
  public String deskmateUrl;
  public int days;
  public String message;
  public String hint;
  public String planId;
}
