/*
 * Retrofit endpoint that returns the user's available coupon count as a Coupon; the relative path
 * resolves against the client's base URL.
 */
package com.solvilix.biz.app.sdk.home.user.api;

import com.solvilix.biz.app.sdk.home.user.entity.Coupon;

import retrofit2.http.GET;

import rx.Observable;

public interface CouponApi {

    /**
     * 可用的优惠券数量
     */

    @GET("oc/user_coupons_count")
    Observable<Coupon> fetchCoupon();

}
