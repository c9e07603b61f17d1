/*
 * Holds one team with its leader, forum, share links and counters. It is the element type of
 * GroupPage and GroupSearchResult, and the result of fetchGroupById and createGroup.
 */
package com.solvilix.api.team.model;

import com.solvilix.api.common.ShareUrls;
import com.solvilix.base.http.Model;

public class Group extends Model {
	public String checkinRate;
	public String createTime;
	public String description;
	public String emblemUrl;
	public TeamForum forum;
	public long id;
	public Leader leader;
	public String motto;
	public String name;
	public int points;
	public String privyCode;
	public String promotionPicUrl;
	public String qrcodeUrl;
	public int quota;
	public int rank;
	public ShareUrls shareUrls;
	public int size;
	public String tags;
	public int teamType;

	public class Leader extends Model {
		public String avatar;
		public long id;
		public String nickname;
		public String username;
	}
}
