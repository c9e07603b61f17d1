/*
 * The user side of a Member entry: avatar, id, nickname and username.
 */
package com.solvilix.api.team.model;

import com.solvilix.base.http.Model;

public class TeamUser extends Model {
	public String avatar;
	public long id;
	public String nickname;
	public String username;
}
