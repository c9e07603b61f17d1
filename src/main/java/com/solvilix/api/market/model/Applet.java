/*
 * A service the user holds. It has a code and name, due date, days remaining, price, a state code
 * and its purchase records.
 */
package com.solvilix.api.market.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class Applet extends Model {
    public long id;
    public String codeName; //服务代码
    public String applet;   //服务名称

    public String dueDate;
    public int daysRemain;

    public int price;

    public int state = 0; //小程序当前状态 0-正常 1-过期,2-禁用

    public List<BuyRecord> buyRecords;

    /**
     * Each BuyRecord pairs a purchase time with the PricePolicy applied to it; both nested classes
     * are non-static inner classes.
     */
    public class BuyRecord extends Model {
        public PricePolicy pricePolicy;
        public String time;

        public class PricePolicy extends Model {
            public boolean isIap;   //是否苹果内购
            public int duration;    //时长
            public int price;       //价格
            public int iapPrice;    //内购价格
            public int id;
        }
    }

}
