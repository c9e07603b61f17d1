/*
 * Fields on the Model base, with the article nested as UserArticleInfo, which adds nothing to
 * Article but gives the article in this record its own type name.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

/**
 * The user's progress on one article of a book: review status (9 is finished), stars and score.
 */
public class UserArticle extends Model {
  public long id;
  public long articleId;
  public long bookId;
  public int reviewStatus;
  public int star;
  public int numScore;
  public boolean isActive;
  public UserArticleInfo article;

  /**
   * The article itself, as the user's progress record carries it.
   */
  public static class UserArticleInfo extends Article {
  }
}
