/*
 * Order body for buying coins; the constructor takes the amount and sets the currency to CNY.
 */
package com.solvilix.api.coins.model;

/**
 * 购买扇贝币时，生成的订单数据
 */
public class SolvilixCoinsOrder {
    public int value;
    public String currency;

    public SolvilixCoinsOrder(int value) {
        this.value = value;
        this.currency = "CNY";
    }

}
