/*
 * Segment standing for the whitespace between chunks; it prints as a single space.
 */
package text.segment;

public class SpaceSegment extends Segment {

  public SpaceSegment() {}

  @Override
  public String toString() {
    return " ";
  }
}
