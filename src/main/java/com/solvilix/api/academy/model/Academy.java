/*
 * Gson model mapping the JSON "duration" and "position" fields onto two long values.
 */
package com.solvilix.api.academy.model;

import com.google.gson.annotations.SerializedName;
import com.solvilix.base.http.Model;

public class Academy extends Model{

  @SerializedName("duration")
  public long durationSeconds;

  @SerializedName("position")
  public long positionSeconds;

}
