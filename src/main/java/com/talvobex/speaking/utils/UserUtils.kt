/*
 * A user detail counts as lacking a phone link unless some social entry's provider name is
 * "phone"; an empty list gives true.
 */
@file:JvmName("UserUtils")

package com.talvobex.speaking.utils

import android.text.TextUtils
import com.solvilix.biz.account.user.sdk.v3bay.UserDetail

val UserDetail.isWithoutPhone: Boolean
    get() {
        for (item in this.socials) {
            if (TextUtils.equals(item.providerName, "phone"))
                return false
        }
        return true
    }
