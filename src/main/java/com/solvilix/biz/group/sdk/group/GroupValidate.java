/*
 * Result of checkGroupPrivateCode; the single validate flag reports whether the code is valid.
 */
package com.solvilix.biz.group.sdk.group;

import android.support.annotation.Keep;

/**
 * 用于检查私有码是否有效
 */
@Keep
public class GroupValidate{
    public  boolean  validate;
}
