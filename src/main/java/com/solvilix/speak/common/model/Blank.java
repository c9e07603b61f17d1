package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

public class Blank extends Model {
  public String content;

  /**
   * 两种特殊的 offset，当无挖空时 offset == -1
   * 当全部挖空时 offset == -2
   */
  public int offset;
}
