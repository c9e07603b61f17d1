/*
 * Recommendation switch; a status equal to STATE_PIUBLISHED, which is 1, means it is on.
 */
package com.solvilix.api.roleplay.model;

import com.solvilix.base.http.Model;

/**
 * 剧场推荐开关
 */

public class RecommendStatus extends Model {

  public static final int STATE_PIUBLISHED = 1;

  /**
   * 开关状态(1开启)
   */
  public int status;

}
