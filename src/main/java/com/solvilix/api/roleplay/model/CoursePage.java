/*
 * One page of courses with page, ipp and total, as fetchMyCourse returns.
 */
package com.solvilix.api.roleplay.model;

import com.solvilix.base.http.Model;

import java.util.List;

/**
 * 课程详情分页信息
 */

public class CoursePage extends Model {

  public int page;

  public int ipp;

  public int total;

  public List<Course> objects;

}
