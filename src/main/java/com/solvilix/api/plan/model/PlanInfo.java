/*
 * Plan entry from the plan list; it has the same fields as Plan but a long id.
 */
package com.solvilix.api.plan.model;

import com.solvilix.base.http.Model;

/**
 * 计划信息
 */
public class PlanInfo extends Model {

  // 计划id
  public long id;

  public String name;

  public String introduction;

  public int points;

  public int coins;

  public int period;

  public int price;


}
