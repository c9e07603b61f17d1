/*
 * Builds and runs the blanks of one sentence of a spelling practice. createTextView and
 * createBlankView are called per token in order. Each blank is appended to blanks; its filter
 * sends the digits 1 to 3 to the key listener, and its watcher checks it once its normalised text
 * is as long as its normalised word. check marks a right blank answered and moves current on to
 * the next unanswered blank, wrapping around, and fires complete when none is left. clear must run
 * before the next sentence is built.
 */
package com.solvilix.speak.common.content;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import text.segment.TextStyle;
import text.segment.TextToken;
import text.segment.WordToken;

/**
 * The blanks of one sentence of a spelling practice. It makes the sentence's views (its words as
 * text, the missing ones as {@link ExtensiveAnswerView} inputs in the style given), checks a blank
 * once as many letters as its word are typed, moves on to the next blank after a right word and
 * says when every blank is answered. The digits 1 to 3 are the practice's keys, not letters: they
 * go to the key listener. The search key asks to look up what was typed.
 */
public class ExtensiveAnswerController {

    /** The user asked to look up what a blank holds. */
    public interface OnAnswerSubmitListener {
        void onSubmit(String content);
    }

    /** A practice key (1, 2 or 3) was typed into a blank. */
    public interface OnKeyInputListener {
        void onKeyInput(char key);
    }

    /** Every blank of the sentence holds its word. */
    public interface OnAnswerCompleteListener {
        void onComplete();
    }

    /** A blank was checked; on a right word, view is the blank to type in next (or the same). */
    public interface OnWordSubmitListener {
        void onWordChecked(View view, boolean isCorrect);
    }

    private final Context context;
    private final TextStyle style;
    /**
     * Measures text for the blanks' widths and the space width. The constructor turns the style's
     * size from sp to pixels, so these measures match the views.
     */
    private final Paint paint = new Paint();
    private final List<ExtensiveAnswerView> blanks = new ArrayList<>();
    private ExtensiveAnswerView current;
    private boolean indicatorShown;

    private OnAnswerSubmitListener submitListener;
    private OnKeyInputListener keyListener;
    private OnAnswerCompleteListener completeListener;
    private OnWordSubmitListener wordListener;

    public ExtensiveAnswerController(Context context, TextStyle style) {
        this.context = context;
        this.style = style;
        paint.setTextSize(px(style.textSize));
        paint.setTypeface(style.typeface);
    }

    public void setOnAnswerSubmitListener(OnAnswerSubmitListener listener) {
        submitListener = listener;
    }

    public void setOnKeyInputListener(OnKeyInputListener listener) {
        keyListener = listener;
    }

    public void setOnAnswerCompleteListener(OnAnswerCompleteListener listener) {
        completeListener = listener;
    }

    public void setOnWordSubmitListener(OnWordSubmitListener listener) {
        wordListener = listener;
    }

    private float px(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /** The room a space takes between two words, in pixels. */
    public int getSpaceWidth() {
        return Math.round(paint.measureText(" "));
    }

    private void applyStyle(TextView view, ColorStateList color) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.textSize);
        view.setTypeface(style.typeface, style.textStyle);
        if (color != null) {
            view.setTextColor(color);
        }
    }

    /** A word or mark of the sentence that is not to be typed. */
    public TextView createTextView(TextToken token) {
        TextView view = new TextView(context);
        applyStyle(view, style.textColor);
        view.setText(token.text);
        return view;
    }

    /** A blank for the word: an input as wide as the word (and a letter more). */
    public ExtensiveAnswerView createBlankView(WordToken token) {
        ExtensiveAnswerView view = new ExtensiveAnswerView(context, token);
        applyStyle(view, style.textColor);
        if (style.hintColor != null) {
            view.setHintTextColor(style.hintColor);
        }
        // The extra "m" leaves about one wide letter of room beyond the word at the style's size.
        view.setMinWidth(Math.round(paint.measureText(token.text + "m")));
        // Each inserted character is looked at in turn: 1, 2 or 3 goes to the key listener and is
        // dropped, anything else is kept. Pasting "a1b" sends '1' and inserts "ab". Returning null
        // when nothing was dropped lets the source through unchanged.
        view.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (c == '1' || c == '2' || c == '3') {
                    if (keyListener != null) {
                        keyListener.onKeyInput(c);
                    }
                } else {
                    kept.append(c);
                }
            }
            return kept.length() == end - start ? null : kept;
        }});
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks only once the input reaches the word's length, and only while the blank
                // is unanswered. For "cat", typing "ca" checks nothing, while "cat" or "cax" is
                // checked. A wrong blank stays unanswered, so each further edit at that length
                // checks it again.
                if (!view.isAnswered() && ExtensiveAnswerView.normalize(s.toString()).length()
                        >= ExtensiveAnswerView.normalize(token.text).length()) {
                    check(view);
                }
            }
        });
        // Tracks the blank the user moves into, so move and restoreFocus start from it.
        view.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                current = view;
            }
        });
        view.setOnEditorActionListener((v, actionId, event) -> {
            // Only the search action is handled and consumed; other actions return false and keep
            // the keyboard's default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH && submitListener != null) {
                submitListener.onSubmit(String.valueOf(view.getText()).trim());
                return true;
            }
            return false;
        });
        blanks.add(view);
        if (current == null) {
            current = view;
        }
        // A blank made while hints are on shows its first letter at once.
        showIndicator(view);
        return view;
    }

    private void check(ExtensiveAnswerView view) {
        boolean correct = view.isCorrect();
        if (correct) {
            // Marking the blank answered stops the watcher from checking it again and lets
            // nextUnanswered and move skip it.
            view.setAnswered(true);
            if (style.hintColor != null) {
                view.setTextColor(style.hintColor);
            }
            ExtensiveAnswerView next = nextUnanswered(view);
            if (next != null) {
                current = next;
                next.requestFocus();
            }
            // The word listener is told before the complete listener fires; next is null only when
            // every blank is answered.
            if (wordListener != null) {
                wordListener.onWordChecked(next != null ? next : view, true);
            }
            if (next == null && completeListener != null) {
                completeListener.onComplete();
            }
        } else {
            // A wrong blank is only recoloured, not marked answered, so the user can keep editing
            // it.
            if (style.linkColor != null) {
                view.setTextColor(style.linkColor);
            }
            if (wordListener != null) {
                wordListener.onWordChecked(view, false);
            }
        }
    }

    @Nullable
    private ExtensiveAnswerView nextUnanswered(ExtensiveAnswerView from) {
        int start = blanks.indexOf(from);
        // The search starts after from and wraps around. With three blanks and from at index 2 it
        // tries 0, 1 and then 2 itself, which check has already marked answered, so null means no
        // blank is left.
        for (int i = 1; i <= blanks.size(); i++) {
            ExtensiveAnswerView v = blanks.get((start + i) % blanks.size());
            if (!v.isAnswered()) {
                return v;
            }
        }
        return null;
    }

    /** The blank being typed in, or null when the sentence has none. */
    @Nullable
    public ExtensiveAnswerView getCurrentAnswerView() {
        return current;
    }

    /** Shows (or hides) each unanswered blank's first letter as its hint. */
    public void setIndicatorShown(boolean shown) {
        indicatorShown = shown;
        for (ExtensiveAnswerView view : blanks) {
            showIndicator(view);
        }
    }

    private void showIndicator(ExtensiveAnswerView view) {
        String word = view.getWord().text;
        // An empty word gets no hint, and a null hint removes any hint shown before. Every blank
        // is updated, answered ones too.
        view.setHint(indicatorShown && !word.isEmpty() ? word.substring(0, 1) : null);
    }

    /** Empties every blank and starts again at the first. */
    public void clearAnswer() {
        for (ExtensiveAnswerView view : blanks) {
            view.setAnswered(false);
            view.setText(null);
            if (style.textColor != null) {
                // The colour is reset because check recoloured the right and wrong blanks.
                view.setTextColor(style.textColor);
            }
        }
        // No focus is requested here; restoreFocus or a tap moves it to the first blank.
        current = blanks.isEmpty() ? null : blanks.get(0);
    }

    /** Forgets the sentence's blanks (its views are dropped by their layout). */
    public void clear() {
        blanks.clear();
        current = null;
    }

    public void focusPrevious() {
        move(-1);
    }

    public void focusNext() {
        move(1);
    }

    private void move(int step) {
        if (blanks.isEmpty()) {
            return;
        }
        int index = current == null ? 0 : blanks.indexOf(current);
        for (int i = 1; i <= blanks.size(); i++) {
            // Walks from current in the step's direction, wrapping, to the first unanswered blank.
            // floorMod keeps the index in range for a step of -1, so with three blanks, going back
            // from index 0 tries 2, then 1, then 0. When all blanks are answered, nothing changes.
            ExtensiveAnswerView v = blanks.get(Math.floorMod(index + step * i, blanks.size()));
            if (!v.isAnswered()) {
                current = v;
                v.requestFocus();
                return;
            }
        }
    }

    /** Gives the focus back to the blank being typed in. */
    public void restoreFocus() {
        // An answered blank is no longer typed in, so it does not take the focus back.
        if (current != null && !current.isAnswered()) {
            current.requestFocus();
        }
    }
}
