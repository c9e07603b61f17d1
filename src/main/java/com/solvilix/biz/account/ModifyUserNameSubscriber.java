/*
 * A ModifySubscriber for the user-name screen, toasting the user-name-changed string on success.
 */
package com.solvilix.biz.account;

import com.solvilix.R;

class ModifyUserNameSubscriber extends ModifySubscriber {

    ModifyUserNameSubscriber(ModifyUserNameActivity activity) {
        super(activity, R.string.biz_account_username_modified);
    }
}
