/*
 * Role-play course whose subscribed and published states are derived from progress and
 * publishStatus.
 */
package com.solvilix.api.roleplay.model;

import com.solvilix.base.http.Model;

import java.util.List;

/**
 * 剧场课程对象
 */

public class Course extends Model {

  /**
   * 课程编号
   */
  public String id;

  /**
   * 课程标题
   */
  public String title;

  /**
   * 订阅进度(小于0表示未订阅)
   */
  public float progress;

  /**
   * 封面链接
   */
  public List<String> coverUrls;

  /**
   * 课程描述
   */
  public String description;

  /**
   * 课程发布状态(1:已发布)
   */
  public int publishStatus;

  /**
   * Progress of 0 or more counts as subscribed, so 0.0 gives true and -1.0 gives false.
   */
  public boolean isSubscribed() {
    return progress >= 0.0f;
  }

  /**
   * Only the value 1 counts as published; 0, 2 or any other value gives false.
   */
  public boolean isPublished() {
    return publishStatus == 1;
  }
}
