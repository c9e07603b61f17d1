/*
 * One training part from fetchPartsInfo, with its logos and the last and next task.
 */
package com.solvilix.api.elevator.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class PartInfo extends Model {

  /**
   * Summary of one task position: stars, stage type, task type, object id and title.
   */
  public static class ProgressInfo extends Model {
    public int stars;

    public int stageType;

    public int taskType;

    public String objectId;

    public String title;
  }

  public static class Progress extends Model {
    public ProgressInfo last;
    public ProgressInfo next;
  }

  public String title;
  public String id;
  public List<String> logoUrls;
  public String logoName;

  public Progress progress;
}
