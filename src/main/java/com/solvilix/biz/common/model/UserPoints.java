/*
 * Model of a user's points string and a Level holding sun, star and moon values as strings.
 */
package com.solvilix.biz.common.model;

import com.solvilix.base.http.Model;

public class UserPoints extends Model {

  public String points;
  public Level levels;

  public class Level extends Model {

    public String sun;
    public String star;
    public String moon;
  }
}
