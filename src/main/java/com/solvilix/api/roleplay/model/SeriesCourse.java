package com.solvilix.api.roleplay.model;

import com.solvilix.base.http.Model;

/**
 * 剧场系列课程对象
 */

public class SeriesCourse extends Model {

  /**
   * 课程
   */
  public Course course;

}
