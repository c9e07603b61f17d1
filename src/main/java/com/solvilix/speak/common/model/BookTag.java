/*
 * Pairs a tag string with the drawable shown for it.
 */
package com.solvilix.speak.common.model;

import android.graphics.drawable.Drawable;

import com.solvilix.base.http.Model;

public class BookTag extends Model {
  public String tag;
  public Drawable drawable;
}
