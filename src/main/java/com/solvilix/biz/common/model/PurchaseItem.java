/*
 * Holds a fixed subject, unit and price, set once in a constructor and only read afterwards.
 */
package com.solvilix.biz.common.model;

/**
 * One thing offered for coins in a purchase list: its subject, unit and price in coins.
 */
public class PurchaseItem {

    private final String subject;
    private final String unit;
    private final int price;

    public PurchaseItem(String subject, String unit, int price) {
        this.subject = subject;
        this.unit = unit;
        this.price = price;
    }

    /** An item with no unit. */
    public PurchaseItem(String subject, int price) {
        // An empty string is used rather than null, so callers can show the unit without checking
        // it.
        this(subject, "", price);
    }

    public String getSubject() {
        return subject;
    }

    public String getUnit() {
        return unit;
    }

    public int getPrice() {
        return price;
    }
}
