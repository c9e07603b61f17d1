/*
 * One page of series with page, total and ipp, as fetchSeriesPage returns.
 */
package com.solvilix.api.roleplay.model;

import com.solvilix.base.http.Model;

import java.util.List;

/**
 * 系列分页信息
 */

public class SeriesPage extends Model {

  public int page;

  public int total;

  public int ipp;

  public List<Series> objects;

}
