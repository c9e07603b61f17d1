/*
 * Price option with an id, an integer price and an integer duration.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

public class ListenNewsPriceItem extends Model {

    public long id;
    public int price;
    public int duration;
}
