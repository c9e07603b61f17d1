/*
 * A page of feedback replies with the same paging fields as FeedbackList.
 */
package com.solvilix.api.feedback.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class FeedbackReply extends Model {
  public List<ReplyInfo> objects;
  public int total;
  public int page;
  public int ipp;
  
  public static class ReplyInfo extends Model{
    public String userId;
    public String content;
    public String createdAt;
  }
  
  /**
   * A separate reply shape with replier name and time; objects holds ReplyInfo, not this.
   */
  public static class Reply extends Model{
    public String replierName;
    public String content;
    public String replyTime;
  }
}
