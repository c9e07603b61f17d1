package com.solvilix.api.coins.model;

import com.solvilix.base.http.Model;

import java.util.List;

/**
 * Coin purchase options. The promotion field may be null when the response carries no promotion.
 */
public class ChargeCoins extends Model {

    /**
     * 默认的钻石种类，比如 10, 30 等
     */
    public List<Integer> policies;

    /**
     * 钻石一元购主题活动
     */
    public Promotion promotion;

    /**
     * Promotion details. It is a non-static inner class, so deserialization must bind it to a
     * ChargeCoins instance.
     */
    public class Promotion extends Model {
        /**
         * 描述文字: 活动详情-活动规则-描述
         */
        public String description;
        /**
         * 图片 url: 活动详情-在线购买图片
         */
        public String imageUrl;
        /**
         * 详情图片 url: 活动详情
         */
        public String detailImageUrl;
        /**
         * 购买数: 活动详情-剩余数量
         */
        public int remainAmount;
        /**
         * 非活动状态按钮中的文字: 活动状态-活动中-不在范围-按钮
         */
        public String saleMessage;
        /**
         * 原本应支付的数量: 活动详情-活动规则-描述
         */
        public int threshold;
    }
}
