/*
 * @Keep preserves the class and its field names through code shrinking. PurchaseDialog shows name,
 * days and price, and sends id.
 */
package com.solvilix.biz.market.applet.sdk;

import androidx.annotation.Keep;

/**
 * One price of an applet: days of use for price (yuan); the trial price is free.
 */
@Keep
public class AppletPrice {

    public long id;
    public String name;
    public int days;
    public double price;
    public boolean isTrial;
}
