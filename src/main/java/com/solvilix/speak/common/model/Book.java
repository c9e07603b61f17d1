/*
 * Server book record with metadata, cover URLs, status and category text, counts and its article
 * list. BookDetail turns it into rows for a book not yet added by the user.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class Book extends Model {
  public long id;
  public String title;
  public String introduction;
  public String bigCoverUrl;
  public String smallCoverUrl;
  public int status;
  public String statusDisplay;
  public String categoryDisplay;
  public String categoryId;
  public String redeemEnabled;
  public int numSentences;
  public int numArticles;
  public List<Article> articles;
  public List<String> tagList;
}
