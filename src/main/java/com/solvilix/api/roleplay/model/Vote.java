/*
 * One entry of a vote list, which carries only an avatar.
 */
package com.solvilix.api.roleplay.model;

import com.solvilix.base.http.Model;

public class Vote extends Model {

    public String avatar;
}
