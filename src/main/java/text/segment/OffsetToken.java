/*
 * A text token that also carries an integer offset, kept as a public mutable field.
 */
package text.segment;

public class OffsetToken extends TextToken {

  public int offset;

  public OffsetToken(String text, int offset) {
    super(text);
    this.offset = offset;
  }

}
