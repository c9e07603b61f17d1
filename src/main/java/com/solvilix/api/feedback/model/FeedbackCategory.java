/*
 * Feedback categories from fetchFeedbackCategory, each entry a type with its value string.
 */
package com.solvilix.api.feedback.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class FeedbackCategory extends Model {
  public List<FeedbackType> feedbackTypes;
  public static class FeedbackType extends Model {
    public String value;
    public String type;
  }
}
