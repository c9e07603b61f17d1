/*
 * Text view that turns touches into word selections: setContentWithWords shows the text, splits it
 * into letter-only word cells, and can also take provided words mapped to named groups. A long
 * press maps the touch point to a character offset, then selects either the whole group at that
 * offset or the single cell there; a confirmed tap either reports the word or selects it,
 * depending on enableClickedSelection. Selection highlights by rebuilding the text with a
 * WordHighlightSpan over each chosen cell, and the listener is told of long presses, taps, group
 * selections and taps on blank space.
 */
package com.solvilix.speak.misc.cview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.solvilix.speak.R;
import com.solvilix.speak.learning.grammy.model.WordCell;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import logging.Logger;

@Deprecated
public class WordSelectionView extends LineForegroundTextView{

    private CharSequence content = "";

    private OnWordSelectedListener listener;

    private boolean wordSelectable = true;
    private boolean selectedEffectEnable = true;

    /**
     * Cells built by splitWords from the current content; cleared by reset and rebuilt on each
     * content change.
     */
    private final List<WordCell> wordCells = new ArrayList<>();


    /**
     * Optional caller cells that carry a group name; findGroupAt expects them ordered by start
     * offset.
     */
    private List<WordCell> providedWords;
    private Map<String, List<WordCell>> wordGroups;

    /**
     * Name of the selected group; null when a single cell or nothing is selected, since
     * selectGroup and selectWord each clear the other's field.
     */
    private String selectedWord;

    private WordCell word = null;

    /**
     * Horizontal shift subtracted from the touch x in offsetAt before the layout is hit-tested.
     */
    public int offsetX = 0;

    private final GestureDetector gestureDetector;
    private WordHighlightSpan highlightSpan;
    private boolean enableClickedSelection = false;

    public WordSelectionView(Context context) {
        this(context, null);
    }

    public WordSelectionView(Context context, AttributeSet attrs) {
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
                int offset = offsetAt(x, y);
                Pair<String, List<WordCell>> group = findGroupAt(offset);
                if (group == null) {
                    selectWord(findCellAt(offset), true);
                } else {
                    String groupWord = group.first;
                    List<WordCell> groupWordCells = group.second;
                    // A matched group with no name or no cells falls back to the single cell under
                    // the finger.
                    if (TextUtils.isEmpty(groupWord) || groupWordCells == null || groupWordCells.isEmpty()) {
                        selectWord(findCellAt(offset), true);
                    } else {
                        selectGroup(groupWord, groupWordCells);
                    }
                }
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                float x = e.getX();
                float y = e.getY();
                // With no listener the tap is not consumed and nothing is selected, even when
                // clicked selection is on.
                if(listener == null){
                    return false;
                }
                WordCell cell = findCellAt(offsetAt(x, y));
                if(cell != null){
                    if(!enableClickedSelection) {
                        listener.onWordTapped(WordSelectionView.this, cell.text);
                    }else {
                        selectWord(cell, false);
                    }
                }else {
                    listener.onBlankTapped(WordSelectionView.this);
                }
                return true;
            }
        });

        int selectionColor = getResources().getColor(R.color.color_2ba_green_186_green);
        highlightSpan = new WordHighlightSpan(selectionColor);
    }

    private void log(String msg){
        Logger.log("WordSelectionView", msg);
    }

    /**
     * Returns the character offset under a point, or -1 when there is no layout yet or the shifted
     * point lies outside the layout's width or height.
     */
    private int offsetAt(float x, float y){
        x -= offsetX;
        Layout layout = getLayout();
        if (layout == null) return -1;
        if (x < 0 || x > layout.getWidth()) return -1;
        if (y < 0 || y > layout.getHeight()) return -1;
        int line = layout.getLineForVertical((int) y);
        return layout.getOffsetForHorizontal(line, x);
    }

    private Pair<String, List<WordCell>> findGroupAt(int offset) {
        if (providedWords == null || providedWords.isEmpty()) {
            return null;
        }
        for (WordCell wordCell : providedWords) {
            // The scan stops at the first cell starting past the offset, which is only correct
            // when providedWords is sorted by start.
            if (wordCell.start > offset) {
                return null;
            } else if (wordCell.contains(offset)) {
                // The cell's group name is looked up in wordGroups; a name absent from the map
                // yields a pair with null cells, which onLongPress treats as no group.
                if (wordGroups == null || wordGroups.isEmpty()) return null;
                String group = wordCell.group;
                return new Pair<>(group, wordGroups.get(group));
            }
        }
        return null;
    }

    private WordCell findCellAt(int offset){
        log("findCellByOffset");
        for(WordCell cell : wordCells){
            if(cell.contains(offset)){
                return cell;
            }
        }
        return null;
    }


    private void selectWord(WordCell data, boolean isLongPress){
        // Reference comparison: touching the already selected cell again does nothing and fires no
        // callback.
        if(data != null && data != word) {
            word = data;
            // Dropping the group name lets the same group be selected again later.
            selectedWord = null;

            log("onWordClicked");
            if(selectedEffectEnable) {
                setSelectedEffect(data);
            }
            if(listener == null) return;
            if(isLongPress) {
                listener.onWordLongPressed(this, data.text);
            }else {
                listener.onWordTapped(this, data.text);
            }
        }
    }

    private void selectGroup(@NonNull String groupWord, @NonNull List<WordCell> groupWordCells) {
        if (TextUtils.equals(groupWord, selectedWord)) {
            return;
        }
        selectedWord = groupWord;
        word = null;
        if(selectedEffectEnable) {
            setSelectedEffect(groupWordCells);
        }
        if (listener == null) {
            return;
        }
        listener.onGroupSelected(this, groupWord);
    }

    private void splitWords(){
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
                // end is the first non-letter index, so end - 1 stores an inclusive last index,
                // and the substring holds letters only.
                wordCells.add(new WordCell(trimWord(str), null, start, end - 1));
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

    public void reset() {
        content = "";
        selectedWord = null;
        word = null;
        wordCells.clear();
    }

    /**
     * Clears the selection and cells first so no old cell refers to offsets in the new text; null
     * content becomes empty text.
     */
    public void setContentWithWords(CharSequence content, List<WordCell> providedWords, Map<String, List<WordCell>> wordGroups) {
        reset();
        this.content = content == null ? "" : content;
        setTextWithShadow(this.content, getMShowShadow());
        this.providedWords = providedWords;
        this.wordGroups = wordGroups;
        splitWords();
    }

    public void setContentWithShadow(CharSequence content, boolean useShadow) {
        setMShowShadow(useShadow);
        setContent(content);
    }

    public void setContent(CharSequence content) {
        setContentWithWords(content, null, null);
    }

    /**
     * Re-applies the current content with the new shadow flag, which also rebuilds the cells and
     * drops any selection.
     */
    public void setShowShadow(boolean showShadow) {
        setMShowShadow(showShadow);
        setContentWithWords(this.content, providedWords, wordGroups);
        requestLayout();
    }

    public void setOnWordSelectedListener(OnWordSelectedListener listener){
        this.listener = listener;
    }

    public OnWordSelectedListener getOnWordSelectedListener(){
        return listener;
    }


    /**
     * Starts from the plain content, removing any highlight spans left on it, then sets a fresh
     * span over each cell from start to end + 1, clamped to the text length, and installs the
     * result as spannable text. Empty content or an empty list leaves the plain text shown.
     */
    private void setSelectedEffect(List<WordCell> wordList) {
        restoreText();
        if (TextUtils.isEmpty(content)) return;
        if (wordList == null || wordList.isEmpty()) return;
        CharSequence text = getText();
        Spannable spannable;
        if (text instanceof Spannable) {
            spannable = (Spannable) text;
            for (WordHighlightSpan old : spannable.getSpans(0, spannable.length(), WordHighlightSpan.class)) {
                spannable.removeSpan(old);
            }
        } else {
            spannable = new SpannableString(content);
        }

        int length = spannable.length();
        for (WordCell word : wordList) {
            if (word == null) continue;
            int start = word.start;
            int end = word.end + 1;
            end = Math.min(end, length);
            // Each cell gets its own span, so every cell in the list keeps the highlight.
            spannable.setSpan(new WordHighlightSpan(highlightSpan.color), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        setText(spannable, BufferType.SPANNABLE);
    }

    public void restoreText(){
        setText(content);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        log("onTouchEvent");
        // When selection is off, touches go to the normal TextView handling instead of the gesture
        // detector.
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
    public static class WordHighlightSpan extends ReplacementSpan {

        private final int color;
        public WordHighlightSpan(int color){
            this.color = color;
        }

        /**
         * Paints a rounded background (radius 8) spanning the font's ascent to descent around the
         * baseline offsetY, padded by 4 on every side, then draws the word in white over it.
         * Example: a 40-pixel-wide word at x 100 gets a rectangle from 96 to 144.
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
         * Reports only the text width and leaves fm unchanged, so line height is the same as
         * without the span; the 4-pixel horizontal padding draws outside the reserved width.
         */
        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            return (int)paint.measureText(text, start, end);
        }
    }

    public interface OnWordSelectedListener{

        /**
         * 长按后，选中了某个单词
         */
        void onWordLongPressed(WordSelectionView view, String word);

        /**
         * 点击了某个单词
         */
        void onWordTapped(WordSelectionView view, String word);

        /**
         * 点击了除了单词之外的空白区域
         */
        void onBlankTapped(WordSelectionView view);

        /**
         * Called when a long press lands on a provided word whose group has a name and cells; word
         * is the group name.
         */
        void onGroupSelected(WordSelectionView view, String word);
    }
}
