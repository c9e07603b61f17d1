/*
 * Handles the answer to a modify request for any settings screen; the subclasses only pick the
 * success string.
 */
package com.solvilix.biz.account;

import com.solvilix.api.account.model.Account;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.UserUtils;

/**
 * Ends a settings change: keeps the account the server answers with as the cached user, tells the
 * user and closes the screen; a failure shows the server's message and leaves the screen open.
 */
class ModifySubscriber extends SBRespHandler<Account> {

    private final BizActivity activity;
    private final int successText;

    ModifySubscriber(BizActivity activity, int successText) {
        this.activity = activity;
        this.successText = successText;
    }

    @Override
    public void onSuccess(Account account) {
        // The dialog is closed first on both paths, so no outcome leaves the screen behind a
        // spinner.
        activity.dismissProgressDialog();
        // Passes the cached user to updateUser and stores what it returns.
        UserUtils.saveUser(activity, account.updateUser(UserUtils.getUser(activity)));
        activity.showToast(successText);
        activity.finish();
    }

    @Override
    public void onFailure(RespException e) {
        activity.dismissProgressDialog();
        // The server's message is shown only when handleCommonException has not already dealt with
        // the error.
        if (!activity.handleCommonException(e)) {
            activity.showToast(e.getMessage());
        }
    }
}
