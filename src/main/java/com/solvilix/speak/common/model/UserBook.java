/*
 * Fields on the Model base; finished and numFinishedArticles are stored separately, so nothing
 * here derives either from the other or from userArticles.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

import java.util.List;

/**
 * A book the user has added: its info, which one is being read, whether it is finished and the
 * progress on each of its articles.
 */
public class UserBook extends Model {
  public long bookId;
  public boolean isActive;
  public boolean finished;
  public int numFinishedArticles;
  public BookInfo bookInfo;
  public List<UserArticle> userArticles;
}
