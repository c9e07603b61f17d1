/*
 * Names the two ways the text engine may break lines.
 */
package com.solvilix.lib.texas.text;

/**
 * How lines are broken: SIMPLE fills each line greedily, BALANCED evens out the lines.
 */
public enum BreakStrategy {
    SIMPLE,
    BALANCED
}
