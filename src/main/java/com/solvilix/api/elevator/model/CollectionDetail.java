/*
 * One elevator collection as read by fetchCollectionDetail, with its quota and the projects it
 * refers to.
 */
package com.solvilix.api.elevator.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class CollectionDetail extends Model {

  public String trainingId;
  public String id;
  public String partId;

  public int taskType;
  public int stageIndex;
  public int stars;
  public int quota;

  public String title;
  public String intro;

  /** The exercise, fetched apart from the detail by the training. */
  public com.solvilix.biz.elevator.sdk.TrainingExercise exercise;

  public List<CollectionProject> projects;

  /**
   * One project entry in a collection: its id and a random-order value.
   */
  public static class CollectionProject extends Model {
    public String id;
    public int randomOrder;
  }

}
