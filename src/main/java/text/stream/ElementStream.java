package text.stream;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.solvilix.lib.texas.text.Paragraph;

import layout.item.Measurable;

/**
 * A cursor over a paragraph's elements. Position is an index from 0 to the element count; reaching
 * the count means the end.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class ElementStream {

  private final Paragraph paragraph;
  private int position;

  public ElementStream(Paragraph paragraph) {
    this.paragraph = paragraph;
    this.position = 0;
  }

  /**
   * Returns the element at the current position and advances, but only while position+1 <=
   * termIndex; otherwise returns null and leaves the position unchanged.
   */
  @Nullable
  private Measurable nextUpTo(int termIndex) {
    int index = position;

    if (index + 1 > termIndex) {
      return null;
    }

    Measurable next = paragraph.getElement(position++);
    return next;
  }


  public boolean isAt(int index) {
    return position == index;
  }

  public boolean isAtEnd() {
    return position >= paragraph.getElementCount();
  }

  @Nullable
  public Measurable next() {
    return nextUpTo(paragraph.getElementCount());
  }

  @Nullable
  public Measurable previous() {
    // Moves back one step and returns the element landed on. At position 0, or when the position
    // is past the end, it returns null and does not move.
    int index = position - 1;
    if (index >= 0 && index < paragraph.getElementCount()) {
      return paragraph.getElement(--position);
    } else {
      return null;
    }
  }


  /**
   * Not range-checked: next and previous then return null for an out-of-range position, and
   * isAtEnd is true for any value >= the count.
   */
  public void setPosition(int position) {
    this.position = position;
  }

  public int getPosition() {
    return position;
  }

  /**
   * Returns index relative to current position, or null if out of range. Does not
   * modify the state of the stream.
   *
   * @param index relative to current position
   * @return the element at the designated position, or null if out of range
   */
  @Nullable
  public Measurable peek(int index) {
    return peekAt(position, index);
  }

  /**
   * Returns index relative to given position, or null if out of range. Does not
   * modify the state of the stream.
   *
   * @param position the position to use as the head of the stream
   * @param index the offset relative to the given position
   * @return the element at the designated position, or null if out of range
   */
  @Nullable
  public Measurable peekAt(int position, int index) {
    final int nextIndex = position + index;
    // A negative offset can reach before the head. For example, position 3 with index -4 gives -1,
    // which is null.
    if (nextIndex >= paragraph.getElementCount() || nextIndex < 0) {
      return null;
    } else {
      return paragraph.getElement(nextIndex);
    }
  }


  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder(32);
    builder.append("ElementStream{")
        .append("0...").append(paragraph == null || paragraph.isEmpty() ? 0 : paragraph.getElementCount())
        .append("}, state: ")
        .append(position);
    return builder.toString();
  }

  public static int identity(int x) {
    return x;
  }

  public int add(int x, int y) {
    return x + y;
  }

}
