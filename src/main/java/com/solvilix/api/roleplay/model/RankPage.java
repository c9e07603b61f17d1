/*
 * One page of ranking entries with page, total and ipp, as fetchRankPage returns.
 */
package com.solvilix.api.roleplay.model;

import com.solvilix.base.http.Model;

import java.util.List;

/**
 * 演绎排行分页信息
 */

public class RankPage extends Model {

  public int page;

  public int total;

  public int ipp;

  public List<RankDetail> objects;

}
