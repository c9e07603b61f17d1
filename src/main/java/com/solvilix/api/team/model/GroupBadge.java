/*
 * Describes one badge of a team, as listed by fetchGroupBadges, with its award flag, points and
 * sharing content.
 */
package com.solvilix.api.team.model;

import com.solvilix.api.common.ShareUrls;
import com.solvilix.base.http.Model;

public class GroupBadge extends Model {
	public String count;
	public String description;
	public int id;
	public String img;
	public boolean isAwarded;
	public int points;
	public String shareContent;
	public String shareImg;
	public ShareUrls shareUrls;
	public String teamId;
	public String title;
}
