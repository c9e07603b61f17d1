package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

/**
 * A level of 0 means the user has no level yet.
 */
public class UserLevel extends Model {

    public int level; // 1, 2, .., 9, 0 如果没有level的话是0
    public String levelDisplay; // e.g. "一", "二", ..., "九"
    public int numSentences;
}
