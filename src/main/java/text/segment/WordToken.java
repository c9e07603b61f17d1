/*
 * Word segment whose chunk index is passed both as the inherited offset and as its own position;
 * position is private and fixed, while offset stays public and can change.
 */
package text.segment;

public class WordToken extends OffsetToken {

  private int position;

  public WordToken(String text, int position) {
    super(text, position);
    this.position = position;
  }

  public int getPosition() {
    return position;
  }

  public String getText() {
    return text;
  }

  @Override
  public String toString() {
    return "Word{" +
        "pos=" + position +
        ", offset=" + offset +
        ", text='" + text + '\'' +
        ", width=" + width +
        '}';
  }
}
