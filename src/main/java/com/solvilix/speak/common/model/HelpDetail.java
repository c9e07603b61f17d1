/*
 * One help entry with id, slug, category and in-use flag; its text sits in the nested Detail in
 * both plain and HTML form.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

public class HelpDetail extends Model {
  public long id;
  public String slug;
  public long categoryId;
  public Detail content;
  public boolean isInUse;

  public class Detail extends Model {
    public String title;
    public String summary;
    public String content;
    public String contentHtml;
  }
}
