/*
 * Lesson title held in two string fields, en and cn.
 */
package com.solvilix.api.roleplay.model;

import com.solvilix.base.http.Model;

public class Title extends Model {

  public String en;

  public String cn;

}
