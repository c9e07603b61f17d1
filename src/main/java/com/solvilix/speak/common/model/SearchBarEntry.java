/*
 * One search-bar suggestion, held as an id string and a word string.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

@Keep
public class SearchBarEntry {
    public String id;
    public String word;
}
