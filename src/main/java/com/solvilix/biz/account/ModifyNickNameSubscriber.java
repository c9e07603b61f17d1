/*
 * A ModifySubscriber for the nickname screen, toasting the nickname-changed string on success.
 */
package com.solvilix.biz.account;

import com.solvilix.R;

class ModifyNickNameSubscriber extends ModifySubscriber {

    ModifyNickNameSubscriber(ModifyNickNameAcitivity activity) {
        super(activity, R.string.biz_account_nickname_modified);
    }
}
