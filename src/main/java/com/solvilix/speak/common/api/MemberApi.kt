/*
 * Declares Retrofit endpoints for member upgrade data, each returning an RxJava Observable;
 * MemberApiService builds the implementation from the shared client and forwards the two GET
 * calls.
 */
package com.solvilix.speak.common.api

import com.solvilix.speak.common.model.HomeWelroTraUpgradeHint
import com.solvilix.speak.common.model.HomeMemberLittleTiBigBean
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import rx.Observable

/**
 * Retrofit creates the implementation at runtime; the POST serializes its string map as the
 * request body and leaves the response untyped as Any.
 */
interface MemberApi {

    /**
     * 主页不同场景的大会员升级信息
     */
    @GET("/welrotra/upgrade_popup")
    fun fetchWelroTraUpgradeInfo(): Observable<HomeMemberLittleTiBigBean>

    /**
     * 用户会员信息变更提示
     */
    @GET("/welrotra/user/vip/upgrade_hint")
    fun fetchWelroTraUpgradeHint(): Observable<HomeWelroTraUpgradeHint>

    /**
     * 标记用户显示了哪些会员弹窗
     */
    @POST("/welrotra/user_upgrade_popups")
    fun postShownUpgradePopups(@Body params: Map<String, String>): Observable<Any>

}
