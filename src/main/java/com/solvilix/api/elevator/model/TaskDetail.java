/*
 * One elevator task as read by fetchTaskDetail, with stage, stars, knowledge text and projects.
 */
package com.solvilix.api.elevator.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class TaskDetail extends Model {

  public String trainingId;
  public String id;
  public String partId;

  public int stageType;
  public int taskType;
  public int stageIndex;
  public int stars;

  public String title;
  public String intro;

  /** The exercise, fetched apart from the detail by the training. */
  public com.solvilix.biz.elevator.sdk.TrainingExercise exercise;
  public String knowledge;

  public List<TaskProject> projects;

  /**
   * A task's project entry, which carries its own quota, while CollectionDetail keeps quota on the
   * collection.
   */
  public static class TaskProject extends Model {

    public String id;
    public int randomOrder;
    public int quota;
  }

}
