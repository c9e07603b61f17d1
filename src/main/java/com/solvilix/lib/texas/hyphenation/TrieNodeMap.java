package com.solvilix.lib.texas.hyphenation;

import androidx.annotation.RestrictTo;

import util.IntKeyMap;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class TrieNodeMap {
  /**
   * Created on first putChild, so leaf nodes allocate no map and getChild returns null.
   */
  private IntKeyMap<TrieNode> childMap;

  public TrieNode getChild(int key) {
    return childMap == null ? null : childMap.get(key);
  }

  public void putChild(int key, TrieNode child) {
    if (childMap == null) {
      childMap = new IntKeyMap<>(8);
    }
    childMap.put(key, child);
  }
}
