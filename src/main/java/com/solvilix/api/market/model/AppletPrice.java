/*
 * A price option to buy: price, duration and trial flag.
 */
package com.solvilix.api.market.model;

import com.solvilix.base.http.Model;

public class AppletPrice extends Model {
    public long id;
    public int price;
    public int duration;
    public boolean isTrial;
}
