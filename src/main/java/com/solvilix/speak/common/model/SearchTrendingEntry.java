/*
 * A trending search word. isHighlighted is a Boolean, so it may be null.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

@Keep
public class SearchTrendingEntry {
    public String id;
    public String word;
    public Boolean isHighlighted;
}
