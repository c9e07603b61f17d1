/*
 * ARouter provider registered under "/group/service" that exposes group routing to other modules.
 * It forwards each call unchanged to the matching static GroupRouter method, holds no state, and
 * so has an empty init and needs no particular order of calls.
 */
package com.solvilix.biz.group.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solvilix.base.android.RouteRequest;
import com.solvilix.biz.common.model.GroupNotify;
import com.solvilix.biz.group.GroupRouter;
import com.solvilix.router.group.GroupService;

@Route(path = "/group/service") public class GroupServiceImpl
    implements GroupService {

  @Override public void routeMyGroup(RouteRequest request) {
    GroupRouter.routeMyGroup(request);
  }

  @Override public void routeMyGroup(RouteRequest request, GroupNotify groupNotify) {
    GroupRouter.routeMyGroup(request, groupNotify);
  }

  @Override public void route(RouteRequest request, long groupId) {
    GroupRouter.route(request, groupId);
  }

  @Override public void init(Context context) {

  }
}
