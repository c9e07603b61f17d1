/*
 * One learning-history entry: ids, cover, title, finish flag, type, and oral, listen, members-only
 * and trending flags.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

public class LearnHistory extends Model {
  public String id;
  public String parentId;
  public String shownCoverUrl;
  public String title;
  public boolean hasFinished;
  public int type;
  public boolean isOral;
  public boolean isListen;
  public boolean memberOnly;
  public boolean isTrending;
}
