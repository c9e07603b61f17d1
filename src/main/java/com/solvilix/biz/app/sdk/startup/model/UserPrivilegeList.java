/*
 * objects is null until filled, so check it before looping over the privileges.
 */
package com.solvilix.biz.app.sdk.startup.model;

import androidx.annotation.Keep;

import java.util.List;

/** The signed-in user's privileges, as the server lists them. */
@Keep
public class UserPrivilegeList {
    public List<UserPrivilege> objects;
}
