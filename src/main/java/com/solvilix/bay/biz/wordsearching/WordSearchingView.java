/*
 * Splits its text into English words with a pattern and covers each word with a clickable span.
 * Taps reach the spans through LinkMovementMethod, which setWordClickable switches on or off. A
 * tap moves the one shared selection span onto that word and passes the word to the listener.
 * clearSelection takes the mark off again.
 */
package com.solvilix.bay.biz.wordsearching;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A text view whose English words can be tapped: setContent makes each word a tappable span; a tap
 * marks the word and hands it to the OnWordClickListener, for the word panel to look it up.
 */
public class WordSearchingView extends AppCompatTextView {

    public interface OnWordClickListener {
        void onWordClick(View view, String word);
    }

    /**
     * A word is a run of letters, optionally joined by an apostrophe, a right single quote or a
     * hyphen: "don't" and "well-known" are one word each, while "3rd" gives "rd".
     */
    private static final Pattern WORD = Pattern.compile("[A-Za-z]+(?:['\u2019-][A-Za-z]+)*");

    /**
     * One span object serves all taps; setting it again moves it, so only one word is marked at a
     * time.
     */
    private final BackgroundColorSpan selection;
    private OnWordClickListener listener;
    private boolean wordClickable = true;

    public WordSearchingView(Context context) {
        this(context, null);
    }

    public WordSearchingView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public WordSearchingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        selection = new BackgroundColorSpan(ContextCompat.getColor(context, R.color.biz_wordsearching_selected));
        // The movement method would tint a pressed link; a transparent highlight leaves only the
        // selection colour.
        setHighlightColor(Color.TRANSPARENT);
    }

    public void setContent(CharSequence content) {
        SpannableString text = new SpannableString(content == null ? "" : content);
        Matcher matcher = WORD.matcher(text);
        while (matcher.find()) {
            text.setSpan(new WordSpan(matcher.group()), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text, BufferType.SPANNABLE);
        // Applies the stored clickable state to the new text, so a view made unclickable stays
        // that way.
        setWordClickable(wordClickable);
    }

    public void setWordClickable(boolean clickable) {
        wordClickable = clickable;
        setMovementMethod(clickable ? LinkMovementMethod.getInstance() : null);
    }

    public void setOnWordClickListener(OnWordClickListener listener) {
        this.listener = listener;
    }

    /**
     * Unmarks the word tapped last.
     */
    public void clearSelection() {
        if (getText() instanceof Spannable) {
            ((Spannable) getText()).removeSpan(selection);
        }
    }

    private class WordSpan extends ClickableSpan {

        private final String word;

        WordSpan(String word) {
            this.word = word;
        }

        @Override
        public void onClick(View widget) {
            if (!wordClickable || !(getText() instanceof Spannable)) {
                return;
            }
            Spannable text = (Spannable) getText();
            // The span's own start and end mark exactly the tapped word.
            text.setSpan(selection, text.getSpanStart(this), text.getSpanEnd(this), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (listener != null) {
                listener.onWordClick(WordSearchingView.this, word);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Words read as plain text: no link colour, no underline.
        }
    }
}
