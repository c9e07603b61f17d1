/*
 * One page of recommendations, each wrapping a Course, with page, total and ipp.
 */
package com.solvilix.api.roleplay.model;

import com.solvilix.base.http.Model;

import java.util.List;

/**
 * 剧场推荐分页信息
 */

public class RecommendPage extends Model {

  public int page;

  public int total;

  public int ipp;

  public List<Recommend> objects;

}
