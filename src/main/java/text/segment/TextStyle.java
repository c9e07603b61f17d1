/*
 * Plain holder for text rendering attributes; its public fields start as null or zero until they
 * are assigned.
 */
package text.segment;

import android.content.res.ColorStateList;
import android.graphics.Typeface;

public class TextStyle {
  public float         textSize;
  public ColorStateList textColor;
  public ColorStateList hintColor;
  public ColorStateList linkColor;
  public Typeface typeface;
  public int textStyle;

  public TextStyle() {}


}
