/*
 * @Keep keeps the class and its field from removal or renaming by code shrinking.
 */
package com.solvilix.biz.account.user.sdk.v3bay;

import androidx.annotation.Keep;

/**
 * One account the user has bound (WeChat, phone, ...), by its provider's name.
 */
@Keep
public class UserSocial {

    public String providerName;
}
