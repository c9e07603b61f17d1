/*
 * Model with a string id and name for a province.
 */
package com.solvilix.biz.common.model;

import com.solvilix.base.http.Model;

public class Province extends Model {

	public String id;
	public String name;
}
