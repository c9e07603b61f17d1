/*
 * One list of Badge entries, each also a Model; the order is whatever the list holds, since
 * nothing here sorts it.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

import java.util.List;

/**
 * The user's listening badges in award order, each with its picture and coin reward.
 */
public class UserBadge extends Model {
  public List<Badge> badges;

  public static class Badge extends Model {
    public String imageUrl;
    public boolean isAwarded;
    public int amount;
  }
}
