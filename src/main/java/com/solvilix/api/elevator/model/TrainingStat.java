/*
 * Per-training totals from fetchTrainingStat: an overall score and per-part progress.
 */
package com.solvilix.api.elevator.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class TrainingStat extends Model {
  public int totalScore;
  public List<Part> parts;

  /**
   * A part's counts: tasks in total, tasks finished and a duration.
   */
  public static class Part extends Model {
    public String id;
    public String title;
    public int numTask;
    public int numTaskFinished;
    public int duration;
  }
}
