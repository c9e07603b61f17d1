/*
 * A user's level record with its display text, active flag, finished and total counts, and a share
 * URL.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

public class UserRecord extends Model{

	public long id;
	public int level;
	public String levelDisplay;
	public boolean isActive;
	public int numFinished;
	public int numTotal;
	public String shareUrl;

}
