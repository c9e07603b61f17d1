/*
 * One page of lesson comments with page, total and ipp, as fetchCommentPage returns.
 */
package com.solvilix.api.roleplay.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class CommentPage extends Model {

  public int page;

  public int total;

  public int ipp;

  public List<Comment> objects;

}
