/*
 * Model holding a plan's price, coins, numeric id and period as plain fields.
 */
package com.solvilix.biz.plan.common;

import com.solvilix.base.http.Model;

public class JoinPlanInfo extends Model {

    public int price;
    public int coins;
    public long id;
    public int period;
}
