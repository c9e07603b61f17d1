/*
 * One page of votes with page, total and ipp, as fetchVotePage returns.
 */
package com.solvilix.api.roleplay.model;

import com.solvilix.base.http.Model;

import java.util.List;

/**
 * 点赞分页信息
 */

public class VotePage extends Model {

  public int page;

  public int total;

  public int ipp;

  public List<Vote> objects;

}
