/*
 * Text view that splits English text into letter-only words and lets a tap highlight one word and
 * report it to a listener. loadContent resets state, shows the text and, when selectable, builds
 * the WordSpan list. onTouchEvent maps the DOWN and UP points to character offsets, then to spans,
 * and selects only when both hit the same span. Selecting swaps in a SpannableString carrying the
 * shared HighlightSpan, and clearSelection restores the plain text kept in the text field.
 */
package com.talvobex.speaking.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.SpannableString;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

import app.res.ColorIds;
import app.res2.StyleableIds;

import org.apache.commons.lang.StringUtils;

public class WordSelectionView extends AppCompatTextView {
    /**
     * One instance, built in the constructor, is reused for every selection; each highlight starts
     * from a fresh SpannableString, so only one word is marked at a time.
     */
    private HighlightSpan highlightSpan;
    private WordSelectionListener listener;
    private WordSpan pressedWord;
    private WordSpan selectedWord;
    private int selectedTextColor = 0;
    /**
     * Plain copy of the loaded content; highlighting and clearSelection rebuild the display from
     * this, not from getText().
     */
    private CharSequence text = StringUtils.EMPTY;
    private boolean wordSelectable = false;
    /**
     * Spans in text order with inclusive start and end offsets; filled only by splitWords.
     */
    private List<WordSpan> words = new ArrayList();

    /**
     * Replaces the covered characters with a rounded box in bg, then draws the same characters
     * over it in selectedTextColor.
     */
    public class HighlightSpan extends ReplacementSpan {

        private int bg;

        public HighlightSpan(int bgColor) {
            this.bg = bgColor;
        }

        @Override
        public void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Paint paint2 = new Paint();
            paint2.setColor(this.bg);
            float baseline = y;
            // The box reaches 4 px above the ascent and 4 px below the descent around baseline y,
            // and 4 px past each side of the measured text.
            int ascent = (int) ((paint.ascent() + baseline) - 4.0f);
            int descent = (int) (paint.descent() + baseline + 4.0f);
            int measureText = (int) paint.measureText(charSequence, start, end);
            float right = x + measureText;
            float padding = 4;
            canvas.drawRoundRect(new RectF(x - padding, ascent, right + padding, descent), 8.0f, 8.0f, paint2);
            String charSequence2 = charSequence.subSequence(start, end).toString();
            paint.setColor(WordSelectionView.this.selectedTextColor);
            canvas.drawText(charSequence2, x, baseline, paint);
        }

        @Override
        public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
            return (int) paint.measureText(charSequence, start, end);
        }
    }

    public interface WordSelectionListener {
        void onWordSelected(WordSelectionView wordSelectionView, String str);
    }

    /**
     * word is the cleaned text; start and end are inclusive offsets into text.
     */
    private class WordSpan {
        int end;
        int start;
        String word;

        public WordSpan(String word, int start, int end) {
            this.word = word;
            this.start = start;
            this.end = end;
        }
    }

    public WordSelectionView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Fallback highlight background when the attribute is absent; the selected text colour
        // falls back to -1, which as an ARGB int is opaque white.
        int color = getResources().getColor(ColorIds.color_2ba_green_186_green);
        TypedArray typedArrayObtainStyledAttributes = null;
        try {
            typedArrayObtainStyledAttributes = context.obtainStyledAttributes(attributeSet, StyleableIds.SpeakingWordSelectionView);
            int color2 = typedArrayObtainStyledAttributes.getColor(StyleableIds.SpeakingWordSelectionView_speakingSelectedBgColor, color);
            this.selectedTextColor = typedArrayObtainStyledAttributes.getColor(StyleableIds.SpeakingWordSelectionView_speakingSelectedTextColor, -1);
            int bgColor = color2;
            // The TypedArray is recycled on success and, in the catch, before the error is
            // rethrown.
            if (typedArrayObtainStyledAttributes != null) {
                typedArrayObtainStyledAttributes.recycle();
            }
            this.highlightSpan = new HighlightSpan(bgColor);
        } catch (Throwable th) {
            if (typedArrayObtainStyledAttributes != null) {
                typedArrayObtainStyledAttributes.recycle();
            }
            throw th;
        }
    }

    /**
     * Linear scan returning the first span whose inclusive range covers offset, or null; an offset
     * of -1 never matches because spans start at 0 or above.
     */
    private WordSpan findWordAt(int offset) {
        for (WordSpan wordSpan : this.words) {
            if (offset >= wordSpan.start && offset <= wordSpan.end) {
                return wordSpan;
            }
        }
        return null;
    }

    /**
     * Moves the point into layout coordinates by removing padding and adding scroll, then asks the
     * Layout for the closest offset on that line; gives -1 before layout exists or when the point
     * lies outside the text area.
     */
    private int offsetForPoint(float x, float y) {
        Layout layout = getLayout();
        if (layout == null) {
            return -1;
        }
        x = x - getTotalPaddingLeft() + getScrollX();
        y = y - getTotalPaddingTop() + getScrollY();
        if (x >= 0.0f && x <= layout.getWidth() && y >= 0.0f && y <= layout.getHeight()) {
            return layout.getOffsetForHorizontal(layout.getLineForVertical((int) y), x);
        }
        return -1;
    }

    private void splitWords() {
        int wordEnd;
        // The appended space makes sure a word at the very end of the text is closed by a
        // non-letter.
        String str = this.text.toString() + " ";
        int start = -1;
        int end = -1;
        for (int index = 0; index < str.length(); index++) {
            char ch = str.charAt(index);
            if (start == -1 && isLetter(ch)) {
                start = index;
            }
            if (start != -1 && (!isLetter(ch) || ch == '\'')) {
                end = index;
            }
            // Records the word with end made inclusive; for "Hi, you" this gives "Hi" at 0..1 and
            // "you" at 4..6, and a digit also ends a word, so "a1" yields "a".
            if (start != -1 && end != -1 && end >= start) {
                String rawWord = str.substring(start, end);
                wordEnd = end - 1;
                this.words.add(new WordSpan(cleanWord(rawWord), start, wordEnd));
                start = -1;
                end = -1;
            }
        }
    }

    /**
     * ASCII only, so accented or non-Latin letters split words and are never selectable.
     */
    private boolean isLetter(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    private boolean isWordChar(char c) {
        return isLetter(c) || (c >= '0' && c <= '9');
    }

    /**
     * Highlight runs before selectedWord is updated, so tapping the current word again skips
     * re-highlighting, yet the listener still fires.
     */
    private void selectWord(WordSpan wordSpan) {
        setSelectedEffect(wordSpan);
        WordSelectionListener wordSelectionListener = this.listener;
        if (wordSelectionListener != null) {
            wordSelectionListener.onWordSelected(this, wordSpan.word);
        }
        this.selectedWord = wordSpan;
    }

    /**
     * Trims whitespace and drops one non-alphanumeric character from each end, so "(hi)" becomes
     * "hi"; blank input yields the empty string.
     */
    private String cleanWord(String str) {
        if (StringUtils.isBlank(str)) {
            return StringUtils.EMPTY;
        }
        String strTrim = str.trim();
        if (!isWordChar(strTrim.charAt(0))) {
            strTrim = strTrim.substring(1, strTrim.length());
        }
        return !isWordChar(strTrim.charAt(strTrim.length() + (-1))) ? strTrim.substring(0, strTrim.length() - 1) : strTrim;
    }

    private void setSelectedEffect(WordSpan wordSpan) {
        // Does nothing for a null span, the word already highlighted, or blank text.
        if (wordSpan == null || wordSpan == this.selectedWord || StringUtils.isBlank(this.text.toString())) {
            return;
        }
        SpannableString spannableString = new SpannableString(this.text);
        // end + 1 turns the inclusive end into the exclusive end setSpan expects; 17 is
        // Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
        spannableString.setSpan(this.highlightSpan, wordSpan.start, wordSpan.end + 1, 17);
        setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    public void clearSelection() {
        // Removes the highlight but keeps the word list, so taps still select.
        setText(this.text);
        this.selectedWord = null;
    }

    public void loadContent(CharSequence charSequence, boolean selectable) {
        // resetState must run first so splitWords refills an empty list, and text must be assigned
        // before splitWords reads it; non-selectable content leaves the list empty.
        resetState();
        setText(charSequence);
        this.text = charSequence;
        if (selectable) {
            splitWords();
        }
        setWordSelectable(selectable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (!this.wordSelectable) {
            return super.onTouchEvent(motionEvent);
        }
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        int action = motionEvent.getAction();
        // A word is selected only when UP lands on the same word as DOWN.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_CANCEL) {
                    this.pressedWord = null;
                }
            } else {
                WordSpan wordSpanFindWordAt = findWordAt(offsetForPoint(x, y));
                if (this.pressedWord == wordSpanFindWordAt && wordSpanFindWordAt != null) {
                    selectWord(wordSpanFindWordAt);
                }
                this.pressedWord = null;
            }
        } else {
            // DOWN remembers the word under the finger, or null when none is there.
            this.pressedWord = findWordAt(offsetForPoint(x, y));
        }
        // Every event is consumed while selectable, so UP follows DOWN here; MOVE is ignored, so
        // drifting onto another word makes UP miss.
        return true;
    }

    /**
     * Leaves the displayed text and wordSelectable unchanged.
     */
    public void resetState() {
        this.text = StringUtils.EMPTY;
        this.words.clear();
        this.pressedWord = null;
        this.selectedWord = null;
    }

    public void setContent(CharSequence charSequence) {
        loadContent(charSequence, true);
    }

    public void setOnWordSelectedListener(WordSelectionListener wordSelectionListener) {
        this.listener = wordSelectionListener;
    }

    public void setWordSelectable(boolean selectable) {
        this.wordSelectable = selectable;
    }
}
