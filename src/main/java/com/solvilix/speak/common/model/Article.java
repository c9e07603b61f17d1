/*
 * Plain data holder for one article: identifiers, title, audio details, its sentences, audio
 * addresses and the book tags it carries.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class Article extends Model {
  public int id;
  public String shareUrl;
  public String duration;
  public String audioName;
  public String title;
  public int numSentences;
  public int bookId;
  public List<Sentence> sentences;
  public List<String> audioAddresses;
  public List<String> bookTagList;
}
