/*
 * One page of feedback items with a total count, page number and ipp.
 */
package com.solvilix.api.feedback.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class FeedbackList extends Model {
  public List<FeedbackInfo> objects;
  public int total;
  public int page;
  public int ipp;
}
