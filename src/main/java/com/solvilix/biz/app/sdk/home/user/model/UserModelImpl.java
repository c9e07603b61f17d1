/*
 * Acts as the profile screen's data source by sending each fetch to a service that ServiceRouter
 * looks up on every call, always with the application context from AppContext. Each fetch returns
 * the c_2 that the service produces, unchanged. Account, badge and detail fetches go to
 * UserAccountSdk, and check-in data goes to CheckinSdk. saveUser writes the user back through
 * UserUtils, which the profile view later reads.
 */
package com.solvilix.biz.app.sdk.home.user.model;

import com.solvilix.base.android.AppContext;
import com.solvilix.bay.lib.router.ServiceRouter;
import com.solvilix.biz.account.user.sdk.UserAccountSdk;
import com.solvilix.biz.account.user.sdk.badge.UserBadge;
import com.solvilix.biz.account.user.sdk.coins.UserAccount;
import com.solvilix.biz.account.user.sdk.v3bay.UserDetail;
import com.solvilix.biz.checkin.sdk.CheckinSdk;
import com.solvilix.biz.checkin.sdk.v3.Checkin;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.mvp3.SBMvpModel;
import com.solvilix.biz.model.User;

import java.util.List;

import rx.c_2;

public class UserModelImpl extends SBMvpModel implements UserModel {
  @Override
  public c_2<UserAccount> fetchUserAccount() {
    return ServiceRouter.getInstance().getService(UserAccountSdk.class).fetchUserAccount(AppContext.get());
  }

  @Override
  public c_2<Checkin> fetchCheckin() {
    return ServiceRouter.getInstance().getService(CheckinSdk.class).fetchCheckin(AppContext.get());
  }

  @Override
  public c_2<List<UserBadge>> fetchBadges(String userId) {
    // This is the only fetch that needs a caller-supplied id; userId chooses whose badges are
    // requested.
    return ServiceRouter.getInstance().getService(UserAccountSdk.class).fetchUserBadges(AppContext.get(), userId);
  }

  @Override
  public c_2<UserDetail> fetchUserDetail() {
    return ServiceRouter.getInstance().getService(UserAccountSdk.class).fetchUserDetail(AppContext.get());
  }

  @Override
  public void saveUser(User user) {
    // Stores the user through the shared account helper, so later calls to UserUtils.getUser
    // and getUserId read this value.
    UserUtils.saveUser(AppContext.get(), user);
  }
}
