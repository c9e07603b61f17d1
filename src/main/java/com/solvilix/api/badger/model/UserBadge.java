/*
 * Describes one skill badge: its text, image URLs, status, hidden flag, amount and a category with
 * a code and title.
 */
package com.solvilix.api.badger.model;

import com.solvilix.base.http.Model;

import java.util.List;

/**
 * 技能徽章.
 *
 */
public class UserBadge extends Model {

    /**
     * Any value outside the first three is meant to be grouped under OTHERS.
     */
    public static enum BadgeStatus {
        ATTAINED,    //  已达成
        DEFERRED,    //  已达成未领取
        UNATTAINED,  //  未达成
        OTHERS;      //  其它
    }

    public String id;

    public String title;

    public String introduction;

    public List<String> imageUrls;

    public BadgeStatus status;

    public boolean isHidden;

    public String description;

    /**
     * amount is kept as text, not as a number.
     */
    public String amount;

    public Category category;

    public static class Category extends Model {

        public String code;

        public String title;
    }
}
