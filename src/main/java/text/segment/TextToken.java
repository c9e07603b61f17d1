/*
 * Segment that holds a piece of text and prints as that text.
 */
package text.segment;

public class TextToken extends Segment {

  public String text;

  public TextToken(String text) {
    this.text = text;
  }

  @Override
  public String toString() {
    return text;
  }
}
