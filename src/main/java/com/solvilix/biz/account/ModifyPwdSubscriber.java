/*
 * A ModifySubscriber for the password screen, toasting the password-changed string on success.
 */
package com.solvilix.biz.account;

import com.solvilix.R;

class ModifyPwdSubscriber extends ModifySubscriber {

    ModifyPwdSubscriber(ModifyPwdActivity activity) {
        super(activity, R.string.biz_account_password_modified);
    }
}
