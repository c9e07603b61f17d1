/*
 * Word-selection text view: setContent shows a Spannable, keeps it as the working text and splits
 * it into letter-only word cells. A long press maps the touch point to a character offset and
 * highlights the cell found there by setting the shared static WordHighlightSpanV2 directly on
 * that stored Spannable, then setting it again as the view text. Unlike WordSelectionView it keeps
 * no group data. getSelection wraps the current text in a Selection2 that is cached across calls.
 */
package com.solvilix.speak.misc.cview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.base.android.AppContext;
import com.solvilix.speak.R;
import com.solvilix.speak.learning.grammy.model.WordCell;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

public class WordSelectionViewV2 extends LineForegroundTextView{

    /**
     * The Spannable given to setContent, kept by reference; highlight spans are added to and
     * removed from this same object, so the caller's Spannable carries them too.
     */
    private Spannable text;

    private boolean wordSelectable = true;
    private boolean selectedEffectEnable = true;

    private final List<WordCell> cells = new ArrayList<>();

    private String selectedWord;

    private WordCell selectedCell;

    public int offsetX = 0;

    private final GestureDetector gestureDetector;
    /**
     * One span shared by every instance, built once in the static block from the application
     * context's resources rather than a view's context.
     */
    private static final WordHighlightSpanV2 highlightSpan;
    private boolean enableClickedSelection = false;

    private Selection2 selectionCache;

    static {
        // Runs when the class is first loaded, so AppContext must already hold a context by then.
        int selectionColor = AppContext.getContext().getResources().getColor(R.color.color_2ba_green_186_green);
        highlightSpan = new WordHighlightSpanV2(selectionColor);
    }

    public WordSelectionViewV2(Context context) {
        this(context, null);
    }

    public WordSelectionViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                log("onDown");
                return true;
            }


            @Override
            public void onLongPress(MotionEvent e) {
                log("onLongPress");
                float x = e.getX();
                float y = e.getY();
                // offsetAt returns -1 off the text; selectWord ignores a null cell, so a long
                // press that finds no cell changes nothing.
                int offset = offsetAt(x, y);
                selectWord(findCellAt(offset), true);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                float x = e.getX();
                float y = e.getY();
                SelectionListener listener = getOnWordSelectedListener();
                if (listener == null) {
                    return false;
                }
                return true;
            }
        });

    }

    /**
     * Null until setContent has run; afterwards the cached Selection2 is reused while its source
     * is the current text, and replaced otherwise.
     */
    @Nullable
    public Selection2 getSelection() {
        if (this.text == null) {
            return null;
        }
        if (selectionCache == null || selectionCache.source != this.text) {
            selectionCache = new Selection2(this.text, highlightSpan) {};
        }
        return selectionCache;
    }

    /**
     * Unlike WordSelectionView.reset this keeps the stored text; setContent replaces it right
     * after.
     */
    public void reset() {
        selectedWord = null;
        selectedCell = null;
        cells.clear();
    }

    private WordCell findCellAt(int offset){
        log("findCellByOffset");
        for(WordCell cell : cells){
            if(cell.contains(offset)){
                return cell;
            }
        }
        return null;
    }

    private void log(String msg){
        Logger.log("WordSelectionView", msg);
    }

    private int offsetAt(float x, float y){
        x -= offsetX;
        Layout layout = getLayout();
        if (layout == null) return -1;
        if (x < 0 || x > layout.getWidth()) return -1;
        if (y < 0 || y > layout.getHeight()) return -1;
        int line = layout.getLineForVertical((int) y);
        return layout.getOffsetForHorizontal(line, x);
    }


    /**
     * Same reference check as WordSelectionView: pressing the selected cell again does nothing. No
     * listener is notified here.
     */
    private void selectWord(WordCell data, boolean isLongPress){
        if(data != null && data != selectedCell) {
            selectedCell = data;
            selectedWord = null;

            log("onWordClicked");
            if(selectedEffectEnable) {
                setSelectedEffect(data);
            }
        }
    }

    /**
     * Same splitting rule as WordSelectionView: runs of ASCII letters become cells with an
     * inclusive end index, and the appended space closes a word at the end of the text. Example:
     * "Hi, yo" gives "Hi" at 0..1 and "yo" at 4..5.
     */
    private void splitWords(CharSequence content){
        String text = content.toString();
        text += " ";

        int start = -1, end = -1;
        for(int i = 0; i < text.length(); i++){
            char c = text.charAt(i);
            if(start == -1 && isLetter(c)){
                start = i;
            }

            if(start != -1 && (!isLetter(c) || c == '\'')){
                end = i;
            }
            if(start != -1 && end != -1 && end >= start){
                String str = text.substring(start, end);
                cells.add(new WordCell(trimWord(str), null, start, end - 1));
                start = -1;
                end = -1;
            }

        }
    }

    private boolean isLetter(char c){
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    private boolean isLetterOrDigit(char c) {
        return isLetter(c) || (c >= '0' && c <= '9');
    }

    /**
     * Trims whitespace, then drops at most one non-letter-or-digit character from each end.
     */
    private String trimWord(String word){
        if(TextUtils.isEmpty(word)) return "";
        word = word.trim();
        if (!isLetterOrDigit(word.charAt(0))) {
            word = word.substring(1, word.length());
        }
        if (!isLetterOrDigit(word.charAt(word.length() - 1))) {
            word = word.substring(0, word.length() - 1);
        }
        return word;
    }

    private void setSelectedEffect(WordCell word) {
        List<WordCell> theWordList = new ArrayList<>();
        theWordList.add(word);
        setSelectedEffect(theWordList);
    }

    /**
     * Cells are rebuilt from the new text after it is shown; a null argument becomes an empty
     * SpannableStringBuilder, so text is never null afterwards.
     */
    public void setContent(Spannable sequence) {
        reset();
        if (sequence == null) {
            sequence = new SpannableStringBuilder("");
        }
        setTextWithShadow(sequence, getMShowShadow());
        splitWords(sequence);
        this.text = sequence;
    }

    public SelectionListener getOnWordSelectedListener() {
        return null;
    }

    public void setOnWordSelectedListener(SelectionListener listener) {
    }


    /**
     * The shared span is removed first so the previous highlight goes; setSpan is then called with
     * it for each cell over start to end + 1, clamped to the text length, and the mutated
     * Spannable is set back as the view text.
     */
    private void setSelectedEffect(List<WordCell> wordList) {
        Spannable spannable = this.text;
        if (spannable == null) {
            return;
        }
        spannable.removeSpan(highlightSpan);
        if (wordList == null || wordList.isEmpty()) return;
        int length = spannable.length();
        for (WordCell word : wordList) {
            if (word == null) continue;
            int start = word.start;
            int end = word.end + 1;
            end = Math.min(end, length);
            spannable.setSpan(highlightSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        setText(spannable, BufferType.SPANNABLE);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event){
        log("onTouchEvent");
        // When selection is off, touches go to normal TextView handling and the gesture detector
        // sees none of them.
        if(!wordSelectable){
            return super.onTouchEvent(event);
        }
        return gestureDetector.onTouchEvent(event);
    }

    public void setWordSelectable(boolean selectable){
        this.wordSelectable = selectable;
    }

    public void setSelectedEffectEnable(boolean enable){
        this.selectedEffectEnable = enable;
    }

    public void setEnableClickedSelection(boolean enableClickedSelection) {
        this.enableClickedSelection = enableClickedSelection;
    }

    /**
     * 单词高亮显示效果
     */
    public static class WordHighlightSpanV2 extends ReplacementSpan {

        private final int color;
        public WordHighlightSpanV2(int color){
            this.color = color;
        }

        /**
         * Same drawing as WordHighlightSpan: a rounded rectangle of radius 8, padded by 4 around
         * the ascent-to-descent span of the baseline offsetY, with the word redrawn in white.
         */
        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float offsetX, int top, int offsetY, int bottom, @NonNull Paint paint) {

            Paint highlightPaint = new Paint();
            highlightPaint.setColor(color);

            int extendPaddingY = 4, radius= 8;

            top = (int) (paint.ascent() + offsetY - extendPaddingY);
            bottom = (int) (paint.descent() + offsetY + extendPaddingY);

            int extendPaddingX = 4;
            int wordWidth = (int)paint.measureText(text, start, end);
            float left = offsetX - extendPaddingX;
            float right = left + wordWidth + 2 * extendPaddingX;
            RectF bgRect = new RectF(left, top, right, bottom);

            canvas.drawRoundRect(bgRect, radius, radius, highlightPaint);
            String word = text.subSequence(start, end).toString();
            paint.setColor(Color.WHITE);
            canvas.drawText(word, offsetX, offsetY, paint);
        }

        /**
         * Returns the text width only; fm is left unchanged, so line height does not grow with the
         * padding.
         */
        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            return (int)paint.measureText(text, start, end);
        }
    }

    /**
     * Pairs a Spannable with a source object; getSelection instantiates it as an anonymous
     * subclass because the class is abstract.
     */
    public static abstract class Selection2 {
        private final Spannable text;
        private final Object source;

        public Selection2(Spannable text, Object source){
            this.text = text;
            this.source = source;
        }
    }

    public static interface SelectionListener {


    }
}
