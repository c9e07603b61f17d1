/*
 * Checks what the user types into one blank against its word on every text change. check compares
 * the trimmed input with the word, ignoring case. A match fixes the box as right, makes it
 * unfocusable and tells the AnswerListener. A wrong input at least as long as the word clears
 * firstCorrectRight. Once the box is right, later edits are ignored.
 */
package com.solvilix.speak.common.content;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

import text.segment.WordToken;

/**
 * One blank of a dictation sentence: the user types the missing word. Typed in full it is right
 * (green, no longer editable) or wrong (red); a wrong full attempt, or a hint spent on it, means it
 * no longer counts as right the first time.
 */
public class AnswerView extends AppCompatEditText {

    interface AnswerListener {
        void onAnswered(AnswerView view);
    }

    /** A hint has revealed this word. */
    public boolean hintUsed;

    private final WordToken word;
    private boolean firstCorrectRight = true;
    private boolean correct;
    private AnswerListener listener;

    public AnswerView(Context context, WordToken word) {
        super(context);
        this.word = word;
        setSingleLine(true);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        setGravity(Gravity.CENTER);
        // A one-letter word still gets room for two ems.
        setMinEms(Math.max(2, word.getText().length()));
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                check(s.toString());
            }
        });
    }

    void setAnswerListener(AnswerListener listener) {
        this.listener = listener;
    }

    private void check(String input) {
        if (correct) {
            return;
        }
        String expected = word.getText();
        // For the word "cat", "Cat " matches. "ca" is short and shown in the neutral colour. "cax"
        // is a full wrong try: it takes the error colour and costs the first-try flag, which stays
        // false even if the user then deletes back to "ca".
        if (input.trim().equalsIgnoreCase(expected)) {
            correct = true;
            setTextColor(Color.parseColor("#FF298E5E"));
            // Once it is not focusable, the box can no longer be typed into, and the focus can
            // move to another box.
            setFocusable(false);
            setFocusableInTouchMode(false);
            if (listener != null) {
                listener.onAnswered(this);
            }
        } else if (input.trim().length() >= expected.length()) {
            firstCorrectRight = false;
            setTextColor(Color.parseColor("#FFE53935"));
        } else {
            setTextColor(Color.parseColor("#FF333333"));
        }
    }

    public WordToken getWord() {
        return word;
    }

    public boolean isCorrect() {
        return correct;
    }

    public boolean getFirstCorrectRight() {
        return firstCorrectRight;
    }

    public void setFirstCorrectRight(boolean firstCorrectRight) {
        this.firstCorrectRight = firstCorrectRight;
    }
}
