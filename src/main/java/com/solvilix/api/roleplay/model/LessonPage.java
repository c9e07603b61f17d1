/*
 * One page of lessons with page, total and ipp, as fetchLessonPage returns.
 */
package com.solvilix.api.roleplay.model;

import com.solvilix.base.http.Model;

import java.util.List;

/**
 * 台词分页信息
 */

public class LessonPage extends Model {

  public int page;

  public int total;

  public int ipp;

  public List<Lesson> objects;

}
