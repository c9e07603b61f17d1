/*
 * Model of a store item with images, link and tracking URLs, a category id and an int type.
 */
package com.solvilix.biz.common.model;

import com.solvilix.base.http.Model;

public class StoreItem extends Model {

	public String id;
	public String name;

	public String imageUrl;
	public String promotionImageUrl;

	public String url;
	public String trackUrl;
	public String categoryId;

	public int itemType;
}
