/*
 * Score reply shared by the commit and score calls in ElevatorApi.
 */
package com.solvilix.api.elevator.model;

import com.solvilix.base.http.Model;

public class TaskScore extends Model {
  /**
   * 本次提交的得分
   */
  public int acquiredScore;
  public int totalScore;
  public int stars;
}
