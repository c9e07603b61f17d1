/*
 * Plan record with icon, id, title and the integers coins, period and rewardCoins.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

@Keep
public class Plan {

    public String icon;
    public String id;
    public String title;
    public int coins;
    public int period;
    public int rewardCoins;
}
