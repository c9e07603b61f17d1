package com.solvilix.lib.texas.hyphenation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.collection.SparseArrayCompat;

import com.solvilix.lib.texas.utils.TexasUtils;

import java.util.concurrent.atomic.AtomicInteger;

import config.FeatureFlags;

import pool.ObjectPool;
import util.IntList;
import util.LazyValue;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class Hyphenator {

  // Source of the ids returned by hyphenate.
  private static final AtomicInteger idCounter = new AtomicInteger(0);

  /** Lazily created hyphenator that never hyphenates. */
  private static final LazyValue<Hyphenator> noPatterns = new LazyValue<Hyphenator>() {
    @Override
    protected Hyphenator create() {
      return new Hyphenator();
    }
  };

  /** Lazily created hyphenator for pattern type 2. */
  private static final LazyValue<Hyphenator> primaryPatterns = new LazyValue<Hyphenator>() {
    @Override
    protected Hyphenator create() {
      return new Hyphenator(HyphenationPattern.forType(2));
    }
  };

  /** Lazily created hyphenator for pattern type 1. */
  private static final LazyValue<Hyphenator> secondaryPatterns = new LazyValue<Hyphenator>() {
    @Override
    protected Hyphenator create() {
      return new Hyphenator(HyphenationPattern.forType(1));
    }
  };

  private static final ObjectPool<IntList> bufferPool = new ObjectPool<>(4);

  static {
    // Drop the pooled buffers when notified.
    FeatureFlags.addCallback(new FeatureFlags.Callback() {
      @Override
      public void onChanged() {
        bufferPool.clear();
      }
    });
  }

  private static TrieNode buildTrie(SparseArrayCompat<String> patternList) {
    TrieNode root = new TrieNode();
    for (int i = 0, length = patternList.size(); i < length; ++i) {
      int key = patternList.keyAt(i);
      String pattern = patternList.get(key);
      if (pattern != null) {
        // The SparseArray key is the length of each pattern packed end to end; a trailing
        // remainder shorter than the key is skipped.
        for (int position = 0; position + key <= pattern.length(); position += key) {
          insertPattern(root, pattern, position, position + key);
        }
      }
    }
    return root;
  }

  private static void insertPattern(TrieNode node, String pattern, int start, int end) {
    for (int i = start; i < end; ++i) {
      // Digits are priorities, not letters, so they are left out of the trie path.
      if (Character.isDigit(pattern.charAt(i))) continue;
      int ic = pattern.codePointAt(i);
      if (node.children.getChild(ic) == null) {
        node.children.putChild(ic, new TrieNode());
      }
      node = node.children.getChild(ic);
    }

    IntList values = new IntList();
    // n is the start of the current digit run, or -1 when not in a run; each letter gets one
    // value, 0 if no digits precede it.
    for (int i = start, n = -1; i < end; ++i) {
      if (Character.isDigit(pattern.charAt(i))) {
        if (n < 0) n = i;
        // Store the run's value if it reaches the end of the string.
        if (i == end - 1) values.add(TexasUtils.parseInt(pattern, n, end));
      } else if (n >= 0) {
        // Terminate the run, storing a value from the run.
        values.add(TexasUtils.parseInt(pattern, n, i));
        n = -1;
      } else {
        // Keep the list of values aligned with same indices as characters.
        values.add(0);
      }
    }
    node.values = values;
  }

  /**
   * Returns the shared hyphenator for the given pattern type.
   */
  public static Hyphenator getInstance(@HyphenationPattern.PatternType int type) {
    // Type 0 yields the no-op hyphenator; any other unknown type throws.
    if (type == 2) return primaryPatterns.get();
    if (type == 1) return secondaryPatterns.get();
    if (type != 0) throw new IllegalArgumentException("unknown pattern");
    return noPatterns.get();
  }

  private static int nextId() {
    int nextId = idCounter.incrementAndGet();
    // Skips 0 on int wraparound, because 0 from hyphenate means nothing was hyphenated.
    return nextId != 0 ? nextId : idCounter.incrementAndGet();
  }

  private static IntList obtainBuffer(int minCapacity) {
    IntList buffer = bufferPool.acquire();
    if (buffer == null) buffer = new IntList(minCapacity);
    // Pooled buffers are resized to the requested length, so stale contents may remain and callers
    // rely on how resize fills them.
    buffer.resize(minCapacity);
    return buffer;
  }

  private static void recycleBuffer(IntList buffer) {
    bufferPool.release(buffer);
  }

  @Nullable
  private final TrieNode trie;
  /** The size of the minimum start of the word that may be broken. */
  private final int leftMin;
  /** The size of the minimum end of the word that may be broken. */
  private final int rightMin;

  /** Constructs an empty hyphenator for words that should not be hyphenated. */
  private Hyphenator() {
    trie = null;
    leftMin = 0;
    rightMin = 0;
  }

  private Hyphenator(@NonNull HyphenationPattern pattern) {
    trie = buildTrie(pattern.patterns);
    leftMin = pattern.leftMin;
    rightMin = pattern.rightMin;
  }

  /**
   * Hyphenates a word range into {@code result}, storing the char index of each break.
   *
   * <p>A break right after a hyphen replaces the previous break.
   *
   * <p>Hyphens that violate the left and right minimum hyphenation lengths will not be inserted.
   *
   * @return a new nonzero id, or 0 if there was nothing to hyphenate
   */
  public int hyphenate(@NonNull CharSequence text, int start, int end, @NonNull IntList result) {
    // If there is no word to hyphenate, bail early
    if (start == end || trie == null) return 0;

    // The whole text is copied to a String, so indices below are offsets into the full text, not
    // the word.
    String word = String.valueOf(text);
    int length = end - start;
    // Two extra slots hold the '_' boundary markers added before and after the word, so a 5-letter
    // word uses 7 slots.
    int wordLength = length + 2;
    IntList values = obtainBuffer(wordLength);
    TrieNode node = trie;
    for (int i = 0; i < wordLength; ++i) {
      TrieNode subnode = node;
      for (int j = i; j < wordLength; ++j) {
        char ch = j == 0 || j == length + 1 ? '_' : word.charAt(start + j - 1);
        subnode = subnode.children.getChild(ch);
        if (subnode == null) {
          break;
        }
        if (subnode.values != null) {
          for (int k = 0, n = subnode.values.size(); k < n; ++k) {
            int vidx = i + k;
            if (vidx >= values.size()) break;
            // Overlapping patterns keep the highest digit at each position; odd values mark break
            // points.
            values.set(vidx, Math.max(values.get(vidx), subnode.values.get(k)));
          }
        }
      }
    }

    int startIndex = start;
    int endIndex = start + length;
    int lastHyphenPos = startIndex;

    for (int i = 1; i < length + 1; ++i) {
      // Slot i lies between word char i-1 and i; with leftMin 2, breaks before the third char are
      // the first allowed.
      if (i > leftMin && i < wordLength - rightMin && (values.get(i) % 2 > 0)) {
        int currHyphenPos = start + i - 1;
        if (lastHyphenPos != startIndex && lastHyphenPos < endIndex && (currHyphenPos - lastHyphenPos == 1) && word.charAt(lastHyphenPos) == '-' && !result.isEmpty()) {
          // If the previous position is a hyphen and the result array is not empty,
          // move the previous break to this position instead of adding another.
          result.set(result.size() - 1, currHyphenPos);
        } else {
          result.add(currHyphenPos);
        }
        lastHyphenPos = currHyphenPos;
      }
    }
    // Add a final break at the end once any break was found before it.
    if (lastHyphenPos < endIndex && (endIndex - lastHyphenPos != length)) {
      result.add(endIndex);
    }
    // The buffer goes back to the pool before returning, so it must not be kept after this call.
    recycleBuffer(values);
    return nextId();
  }
}
