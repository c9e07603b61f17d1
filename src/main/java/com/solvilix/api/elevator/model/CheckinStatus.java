/*
 * Check-in reply for a training, read by fetchCheckinStatus as one finished flag.
 */
package com.solvilix.api.elevator.model;

import com.solvilix.base.http.Model;

public class CheckinStatus extends Model {

  public boolean finished;
}
