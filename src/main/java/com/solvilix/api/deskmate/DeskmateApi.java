package com.solvilix.api.deskmate;

import com.solvilix.api.deskmate.model.BannerStatus;
import com.solvilix.api.deskmate.model.UserDeskmatePlanPage;
import com.solvilix.base.http.SBResponse;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 桌面组件相关 API集合
 */
public interface DeskmateApi {

    /**
     * 组件用户信息
     */
    @GET("api/v2/deskmate/userdeskmateplans/")
    Observable<SBResponse<UserDeskmatePlanPage>> fetchUserDeskmatePlan(@Query("user_id")String userId);

    /**
     * 引导banner 状态查询
     */
    @GET("api/v2/deskmate/banner_status/")
    Observable<SBResponse<BannerStatus>> fetchBannerStatus();

    /**
     * 隐藏引导banner
     */
    @POST("api/v2/deskmate/banner_status/")
    Observable<SBResponse<BannerStatus>> hideBanner();
}
