package com.solvilix.api.roleplay.model;

import com.solvilix.base.http.Model;

/**
 * 剧场推荐对象
 */

public class Recommend extends Model {

  /**
   * 课程
   */
  public Course course;

}
