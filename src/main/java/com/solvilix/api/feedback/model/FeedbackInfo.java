/*
 * One feedback item as created or listed, with string timestamps, a status and a read flag.
 */
package com.solvilix.api.feedback.model;

import com.solvilix.base.http.Model;

public class FeedbackInfo extends Model {
  public String id;
  public String reporterId;
  public String content;
  public String createdAt;
  public String updatedAt;
  public int status;
  public boolean isRead;
}
