/*
 * Bundles a training's parts list and stat with a finished flag.
 */
package com.solvilix.api.elevator.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class TrainingInfo extends Model {
  public List<PartInfo> partsInfo;
  public TrainingStat trainingStat;

  public boolean isFinished;
}
