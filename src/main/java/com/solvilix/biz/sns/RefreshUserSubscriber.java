/*
 * Handles the account fetch started after a successful change. Success saves the user, shows a
 * toast and closes the screen. Failure shows a message and also closes the screen.
 */
package com.solvilix.biz.sns;

import com.solvilix.R;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.model.User;

/**
 * Saves the account fetched after a change and closes the account screen.
 */
class RefreshUserSubscriber extends SBRespHandler<User> {

    private final AccountCompleteActivity activity;

    RefreshUserSubscriber(AccountCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(User user) {
        activity.dismissProgressDialog();
        UserUtils.saveUser(activity, user);
        activity.showToast(R.string.biz_sns_change_success);
        activity.finish();
    }

    @Override
    public void onFailure(RespException e) {
        // handleCommonException returns true when it has already dealt with the error; only
        // otherwise is the raw message shown.
        if (!activity.handleCommonException(e)) {
            activity.showToast(e.getMessage());
        }
        activity.finish();
    }
}
