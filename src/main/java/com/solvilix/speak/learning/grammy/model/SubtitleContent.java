/*
 * Holds one block of subtitle content: its display text, its word cells in order, and the same
 * cells grouped under string keys. Each of the three parts may be null.
 */
package com.solvilix.speak.learning.grammy.model;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

public class SubtitleContent {

    public CharSequence text;
    public List<WordCell> items;
    public Map<String, List<WordCell>> itemGroups;

    public SubtitleContent(@Nullable CharSequence text, @Nullable List<WordCell> items, @Nullable Map<String, List<WordCell>> itemGroups) {
        this.text = text;
        this.items = items;
        this.itemGroups = itemGroups;
    }
}
