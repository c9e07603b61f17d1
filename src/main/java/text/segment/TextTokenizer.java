/*
 * Splits text into word, single-character and space segments, working one UTF-16 char at a time
 * against an ASCII-only set of word characters.
 */
package text.segment;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class TextTokenizer {

  /**
   * 按空白拆分文本; 每段中连续的单词字符组成一个 WordToken (位置为该段的序号),
   * 其余字符各自成为一个 TextToken, 每段之后追加一个 SpaceSegment.
   */
  public List<Segment> tokenize(String text) {
    LinkedList<Segment> segments = new LinkedList<>();

    if (StringUtils.isBlank(text)) {
      return new LinkedList<>();
    }

    // Initial 128-char buffer; it is enlarged below for any chunk longer than it.
    char[] buffer = new char[128];

    // Trimming first keeps split from yielding a leading empty chunk. "Hi, there's 3-D!" gives
    // Word Hi(0), ",", space, Word there's(1), space, Word 3-D(2), "!", space.
    String[] words = text.trim().split("\\s+");

    for (int i = 0; i < words.length; i++) {
      String word   = words[i];
      int    length = 0;
      // Growing the buffer to the chunk length keeps length++ in bounds, since a run is never
      // longer than its chunk.
      if (word.length() > buffer.length) {
        buffer = new char[word.length()];
      }

      for (int j = 0; j < word.length(); j++) {
        char ch = word.charAt(j);
        if (isWordChar(ch)) {
          buffer[length++] = ch;
        } else {
          if (length != 0) {
            String token = new String(buffer, 0, length);
            segments.add(new WordToken(token, i));
            length = 0;
          }
          // Slot 0 can be overwritten because any pending run was flushed just above; non-ASCII
          // letters also land here, so "café" yields Word caf and a separate é token.
          buffer[0] = ch;
          segments.add(new TextToken(new String(buffer, 0, 1)));
        }
      }

      if (length != 0) {
        String token   = new String(buffer, 0, length);
        segments.add(new WordToken(token, i));
      }

      segments.add(new SpaceSegment());
    }

    return segments;
  }

  protected boolean isWordChar(char ch) {
    return ch == '_'
        || ('a' <= ch && ch <= 'z')
        || ('A' <= ch && ch <= 'Z')
        || ch == '-'
        || ch == '\''
        || ('0' <= ch && ch <= '9');
  }

}
