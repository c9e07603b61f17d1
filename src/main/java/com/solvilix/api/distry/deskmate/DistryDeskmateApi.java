package com.solvilix.api.distry.deskmate;

import com.solvilix.api.distry.deskmate.model.DeskmateUserInfo;
import com.solvilix.base.http.SBResponse;

import retrofit2.http.GET;

import rx.Observable;

/**
 * 桌面组件相关 API集合
 */
public interface DistryDeskmateApi {

    /**
     * 获取桌面组件计划内的用户信息
     */
    @GET("/distry/deskmate/user")
    Observable<SBResponse<DeskmateUserInfo>> fetchDeskmateUserInfo();

}
