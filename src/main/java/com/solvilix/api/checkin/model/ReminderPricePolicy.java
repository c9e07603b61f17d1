/*
 * Lists the reminder price options, and each option pairs a duration in hours with a price and an
 * id.
 */
package com.solvilix.api.checkin.model;

import com.solvilix.base.http.Model;

import java.util.List;

/**
 * 提醒价格政策
 */
public class ReminderPricePolicy extends Model{
    public List<PricePolicy> pricePolicy;

    /**
     * This class is static, so entries can be built without a ReminderPricePolicy instance.
     */
    public static class PricePolicy extends Model{
        //小时
        public int duration;
        public int price;
        public long id;
    }
}
