/*
 * Wraps the segment list built by TextTokenizer. parse is the only way to create one, and the
 * constructor counts the WordTokens and those whose position is not -1.
 */
package text.segment;

import java.util.List;

public class SegmentedText {

  private List<Segment> segments;

  private int wordCount            = 0;
  private int wordsWithPosition    = 0;

  private SegmentedText(List<Segment> segments) {
    this.segments = segments;
    for (int i = 0; i < segments.size(); i++) {
      Segment segment = segments.get(i);
      if (segment instanceof WordToken) {
        wordCount++;
        if (((WordToken) segment).getPosition() != -1) {
          wordsWithPosition++;
        }
      }
    }
  }

  public static SegmentedText parse(String text) {
    TextTokenizer tokenizer = new TextTokenizer();
    return new SegmentedText(tokenizer.tokenize(text));
  }

  public List<Segment> getSegments() {
    return segments;
  }

  @Override
  public String toString() {
    // Joins each segment's own toString, so words show in their debug form: "Hi!" becomes
    // Word{pos=0, offset=0, text='Hi', width=0.0}! followed by a space.
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < segments.size(); i++) {
      Segment segment = segments.get(i);
      sb.append(segment);
    }
    return sb.toString();
  }
}
