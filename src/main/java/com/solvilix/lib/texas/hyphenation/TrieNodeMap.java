/*
 * Maps integer keys to child trie nodes. The backing sparse array is created only on the first
 * put, so nodes without children allocate no map.
 */
package com.solvilix.lib.texas.hyphenation;

import androidx.annotation.RestrictTo;

import androidx.collection.SparseArrayCompat;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class TrieNodeMap {
  private SparseArrayCompat<TrieNode> childMap;

  public TrieNode getChild(int key) {
    // Null both before any put and for a key that is absent.
    return childMap == null ? null : childMap.get(key);
  }

  public void putChild(int key, TrieNode child) {
    if (childMap == null) {
      childMap = new SparseArrayCompat<>(8);
    }
    childMap.put(key, child);
  }
}
