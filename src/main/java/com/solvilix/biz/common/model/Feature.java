package com.solvilix.biz.common.model;

import com.solvilix.base.http.Model;

/**
 * The latest feature announcement (MobileAppApi); nothing reads its fields, so none are mapped.
 */
public class Feature extends Model {
}
