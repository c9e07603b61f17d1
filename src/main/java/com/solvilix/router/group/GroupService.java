package com.solvilix.router.group;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.solvilix.base.android.RouteRequest;
import com.solvilix.biz.common.model.GroupNotify;

/**
 * 圈子相关服务
 */
public interface GroupService extends IProvider {

    /**
     * ARouter path used to look up this provider; navigation here goes through a RouteRequest
     * instead of a Context.
     */
    String GROUP_SERVICE = "/group/service";

    /**
     * 跳转圈子的路由
     * @param request -
     * @param groupId 圈子id
     */
    void route(RouteRequest request, long groupId);

    /**
     * 圈子通知跳转
     * @param request    -
     * @param groupNotify 通知
     */
    void routeMyGroup(RouteRequest request, GroupNotify groupNotify);


    /**
     * 进入我的圈子
     * @param request -
     */
    void routeMyGroup(RouteRequest request);
}
