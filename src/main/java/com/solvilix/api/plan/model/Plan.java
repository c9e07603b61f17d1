/*
 * Describes a training plan: numeric id, points, coins, period and price, plus a name and an
 * introduction.
 */
package com.solvilix.api.plan.model;

import com.solvilix.base.http.Model;

/**
 * 训练计划。
 */
public class Plan extends Model {

    public int id;

    public String name;

    public String introduction;

    public int points;

    public int coins;

    public int period;

    public int price;

}
