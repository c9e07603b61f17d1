package com.solvilix.speak.learning.standard.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solvilix.lib.anr.mt.MethodTrace;

import org.apache.commons.lang.StringUtils;

/**
 * Draws content word by word, stretching the gaps so that every wrapped line except the last fills
 * the padded width.
 */
public class JustifyTextView extends TextView {

  private String content;
  private int defaultTextColor;

  @Override
  protected void onDraw(Canvas canvas) {
    MethodTrace.enter(7365);
    canvas.save();
    // With no content set through setContent, nothing is drawn, even if text was set another way.
    if (StringUtils.isNotEmpty(content)) {
      drawJustifiedLines(canvas);
    }
    canvas.restore();
    MethodTrace.exit(7365);
  }

  /*
      Draw each line of the content, justifying it to the full width.
   */
  private void drawJustifiedLines(Canvas canvas) {
    MethodTrace.enter(7366);
    int lineCount = getLayout().getLineCount();

    // Max width for the line to justify.
    final float maxWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();

    // For each line, calculate the space between the word and word.
    for (int i = 0; i < lineCount; ++i) {
      final int lineStart = getLayout().getLineStart(i);
      final int lineEnd = getLayout().getLineEnd(i);
      // Line offsets come from the layout of the text passed to super.setText, so content must be
      // that same string. setContent keeps the two in step.
      String line = content.substring(lineStart, lineEnd);

      if (line.length() == 0 || line.equals("\n")) {
        continue;// Skip this line
      }

      final String[] words = StringUtils.split(line);

      // Calculate the space between the words.
      float wordSpace;
      // Lines that end a paragraph, and the last line, keep a normal space width instead of being
      // stretched.
      if (line.endsWith("\n") || i == getLineCount() - 1) {
        wordSpace = getPaint().measureText(
            " ");// Default space for last line or the line with line-break
      } else {
        // Compute the wordSpace for justifying other line
        float wordWidth = 0;
        for (String word : words) {
          wordWidth += getPaint().measureText(word);
        }
        // The leftover width is split between the gaps. With a 300px line, 200px of words and 4
        // words, each gap is 100/3, about 33.3px.
        wordSpace = (maxWidth - wordWidth) / (words.length - 1);
      }

      int x = getPaddingLeft();
      int y = getLayout().getLineBaseline(i);

      for (String word : words) {
        canvas.drawText(word, x, y, getPaint());
        // x is truncated to an int after every word, so rounding can shift the later words on a
        // line by a few pixels.
        x = (int) (x + (getPaint().measureText(word) + wordSpace));
      }
    }
    MethodTrace.exit(7366);
  }

  public final void setContent(String content) {
    MethodTrace.enter(7364);
    super.setText(content);
    this.content = content;
    requestLayout();
    invalidate();
    MethodTrace.exit(7364);
  }

  @Override
  public void setTextColor(int color) {
    MethodTrace.enter(7367);
    super.setTextColor(color);
    // The paint colour is set directly because onDraw draws with getPaint() rather than through
    // the normal text rendering.
    getPaint().setColor(color);
    invalidate();
    MethodTrace.exit(7367);
  }

  public JustifyTextView(Context context) {
    super(context);
    MethodTrace.enter(7362);
    MethodTrace.exit(7362);
  }

  public JustifyTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    MethodTrace.enter(7363);
    defaultTextColor = getTextColors().getDefaultColor();
    getPaint().setColor(defaultTextColor);
    MethodTrace.exit(7363);
  }
}
