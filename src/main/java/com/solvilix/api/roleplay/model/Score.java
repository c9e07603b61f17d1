/*
 * Pair of integer scores, train and retell, for a sentence.
 */
package com.solvilix.api.roleplay.model;

import com.solvilix.base.http.Model;

/**
 * 评分对象
 */

public class Score extends Model {

  public int train;

  public int retell;

}
