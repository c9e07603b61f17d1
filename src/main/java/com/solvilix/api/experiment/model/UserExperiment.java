/*
 * One record pairing an experiment name with a group name.
 */
package com.solvilix.api.experiment.model;

import com.solvilix.base.http.Model;

public class UserExperiment extends Model {

  public String experiment;
  public String group;
}
