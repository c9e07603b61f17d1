/*
 * Carries two coupon counts as public fields, kept by @Keep so shrinking leaves them in place.
 */
package com.solvilix.biz.app.sdk.home.user.entity;

import androidx.annotation.Keep;

@Keep
public class Coupon {
    // 总有效优惠券数量
    public int totalValidCount;
    // 最新有效优惠券数量
    public int latestValidCount;
}
