/*
 * Builds the views of one dictation sentence and tracks its answer boxes. A caller creates a
 * TextView or AnswerView for each token in sentence order. Every AnswerView is appended to
 * answerViews and wired so that a right answer either fires the complete listener or sends the
 * focus to the first box still open. The focused field names the box being worked on; focus
 * changes and resetFocus set it. reset must run before the next sentence is built, since boxes
 * kept from an earlier one stay in the list and count towards isComplete.
 */
package com.solvilix.speak.common.content;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import screen.ScreenUtils;
import text.segment.TextToken;
import text.segment.WordToken;

/**
 * The views of one dictation sentence: plain words, and a box for each blank. It keeps which box
 * has the focus, moves it on to the next open box once one is right, and reports when all are.
 */
public class AnswerContent {

    public interface OnCompleteListener {
        void onComplete();
    }

    public interface OnFocusChangeListener {
        void onFocusChanged(View v, boolean focused);
    }

    public interface OnWordClickListener {
        void onWordClick(TextView view);
    }

    private final Context context;
    private final List<AnswerView> answerViews = new ArrayList<>();
    private AnswerView focused;
    private OnCompleteListener completeListener;
    private OnFocusChangeListener focusListener;
    private OnWordClickListener wordClickListener;

    public AnswerContent(Context context) {
        this.context = context;
    }

    /** The room after a word where the sentence has a space. */
    public int getSpacing() {
        return ScreenUtils.dpToPx(context, 4f);
    }

    public TextView createTextView(TextToken token) {
        final TextView view = new TextView(context);
        view.setText(token.text);
        view.setTextSize(18);
        // The listener field is read at click time, so it may be set after the views are made; the
        // clicked word's own view is passed on.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wordClickListener != null) {
                    wordClickListener.onWordClick(view);
                }
            }
        });
        return view;
    }

    public AnswerView createAnswerView(WordToken token) {
        final AnswerView view = new AnswerView(context, token);
        view.setTextSize(18);
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus updates the field; losing it leaves the box recorded, so the
                // last focused box stays current.
                if (hasFocus) {
                    focused = view;
                }
                if (focusListener != null) {
                    focusListener.onFocusChanged(v, hasFocus);
                }
            }
        });
        view.setAnswerListener(new AnswerView.AnswerListener() {
            @Override
            public void onAnswered(AnswerView answered) {
                // The box has marked itself right before calling this, so isComplete counts it.
                // With boxes A, B and C, answering B while A is open sends the focus back to A,
                // the first open one, not on to C.
                if (isComplete()) {
                    focused = null;
                    if (completeListener != null) {
                        completeListener.onComplete();
                    }
                } else {
                    resetFocus();
                    if (focused != null) {
                        focused.requestFocus();
                    }
                }
            }
        });
        answerViews.add(view);
        // The first box made becomes current, so getFocusedAnswerView is not null before the user
        // touches any box.
        if (focused == null) {
            focused = view;
        }
        return view;
    }

    public List<AnswerView> getAnswerViews() {
        return answerViews;
    }

    /** The box being filled in: the one last focused, or the first still open. */
    public AnswerView getFocusedAnswerView() {
        return focused;
    }

    /** Points the focus at the first box still open. */
    public void resetFocus() {
        focused = null;
        for (AnswerView view : answerViews) {
            if (!view.isCorrect()) {
                focused = view;
                return;
            }
        }
    }

    public void clearFocus() {
        // Only the view loses its focus; the field keeps pointing at the box.
        if (focused != null) {
            focused.clearFocus();
        }
    }

    /** Empties the boxes not yet right. */
    public void clearAnswers() {
        for (AnswerView view : answerViews) {
            // Right boxes keep their text. Emptying the others runs their check again, which
            // restores the neutral colour but leaves a cleared first-try flag cleared.
            if (!view.isCorrect()) {
                view.setText("");
            }
        }
    }

    public boolean isComplete() {
        for (AnswerView view : answerViews) {
            if (!view.isCorrect()) {
                return false;
            }
        }
        return true;
    }

    /** Forgets the boxes of the sentence shown before. */
    public void reset() {
        // The listeners are kept for the next sentence.
        answerViews.clear();
        focused = null;
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.completeListener = listener;
    }

    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        this.focusListener = listener;
    }

    public void setOnWordClickListener(OnWordClickListener listener) {
        this.wordClickListener = listener;
    }
}
