/*
 * A titled, styled group of home recommendation items, with an id and a description.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class WrapperHomeRecommendItem {
  public String id;
  public String title;
  public String description;
  public int style;
  public List<NewHomeRecommendItem> items;
}
