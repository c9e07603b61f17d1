/*
 * @Keep stops code shrinking from removing or renaming the class, so its field names still match
 * the JSON keys.
 */
package com.solvilix.biz.payment.api.model;

import androidx.annotation.Keep;

/**
 * The coin items the coin screen offers (payment2.CoinsModel.fetchCoinsItems); an item is ordered
 * by its id. Only the members the callers read.
 */
@Keep
public class CoinsItems {

    @Keep
    public static class CoinsItem {
        public String id;
    }
}
