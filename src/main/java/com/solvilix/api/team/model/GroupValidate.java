/*
 * Result of checkGroupPrivateCode; validate carries the verdict on the code.
 */
package com.solvilix.api.team.model;

import com.solvilix.base.http.Model;

public class GroupValidate extends Model {
    public boolean validate;
}
