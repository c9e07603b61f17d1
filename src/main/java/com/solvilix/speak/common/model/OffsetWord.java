/*
 * Public-field holder; offset counts characters into the text, and nothing here checks that it
 * stays within the text.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

/**
 * One place a feature word stands in the text: the word as written there and its character offset.
 */
public class OffsetWord extends Model {
    public String word;
    public int offset;
}
