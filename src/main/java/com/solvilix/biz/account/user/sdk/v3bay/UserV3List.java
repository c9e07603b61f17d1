/*
 * @Keep protects objects from shrinking; the field is null until a batch fills it.
 */
package com.solvilix.biz.account.user.sdk.v3bay;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Users fetched in one batch by id.
 */
@Keep
public class UserV3List {

    public List<UserV3> objects;
}
