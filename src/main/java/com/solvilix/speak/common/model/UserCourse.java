package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

/**
 * A course the user subscribed to, as the subscribed-course list gives it.
 */
@Keep
public class UserCourse {
  public String id;
  public String title;
  public boolean isOral;
  public boolean inCustomizedPlan;
}
