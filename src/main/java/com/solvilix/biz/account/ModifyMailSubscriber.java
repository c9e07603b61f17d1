/*
 * A ModifySubscriber for the mail screen, toasting the mail-changed string on success.
 */
package com.solvilix.biz.account;

import com.solvilix.R;

class ModifyMailSubscriber extends ModifySubscriber {

    ModifyMailSubscriber(ModifyMailActivity activity) {
        super(activity, R.string.biz_account_mail_modified);
    }
}
