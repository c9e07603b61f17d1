package com.solvilix.lib.texas.hyphenation;

import android.annotation.SuppressLint;

import androidx.annotation.RestrictTo;

import util.IntList;

/**
 * A node of the hyphenation pattern trie; {@code values} holds the pattern's digits when a
 * pattern ends here.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class TrieNode {
  /**
   * Null unless some pattern ends at this node.
   */
  @SuppressLint("FieldCodeStyle")
  IntList values;
  @SuppressLint("FieldCodeStyle")
  TrieNodeMap children = new TrieNodeMap();
}
