/*
 * Role-play series with an id, a name and intro text.
 */
package com.solvilix.api.roleplay.model;

import com.solvilix.base.http.Model;

/**
 * 剧场系列
 */

public class Series extends Model {

  public String id;

  public String name;

  public String intro;

}
