/*
 * One flag and one getter, isWForbidden, which returns isForbidden unchanged, so both read the
 * same field.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

/**
 * Whether the user may write user content (notes, comments) for a biz code.
 */
@Keep
public class UGCPermission {
    public boolean isForbidden;

    public boolean isWForbidden() {
        return isForbidden;
    }
}
