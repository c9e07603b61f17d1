/*
 * Finds the three text views once; bind then fills them from an Example. An Example holds its
 * sentence in three parts: before the word, the word itself, and after it.
 */
package com.solvilix.biz.misc.view;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvilix.biz.common.model.Example;
import com.solvilix.speak.R;

/**
 * One example sentence of a word (biz_layout_example): the sentence with the word in bold, its
 * translation and who wrote it, each part shown as asked.
 */
public class ExampleViewHolder {

    private final TextView contentView;
    private final TextView translationView;
    private final TextView authorView;

    public ExampleViewHolder(ViewGroup layout) {
        contentView = layout.findViewById(R.id.example_content);
        translationView = layout.findViewById(R.id.example_translation);
        authorView = layout.findViewById(R.id.example_author);
    }

    public void bind(Example example, boolean highlightWord, boolean showTranslation, boolean showAuthor) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        text.append(example.first == null ? "" : example.first);
        // start marks where mid begins; for example, first "I " and mid "run" give start 2 and a
        // bold span over 2 to 5.
        int start = text.length();
        text.append(example.mid == null ? "" : example.mid);
        if (highlightWord) {
            // Exclusive on both ends, so the text appended after the word is not bolded.
            text.setSpan(new StyleSpan(Typeface.BOLD), start, text.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        text.append(example.last == null ? "" : example.last);
        contentView.setText(text);
        translationView.setText(example.translation);
        translationView.setVisibility(showTranslation ? View.VISIBLE : View.GONE);
        // The author line appears only when requested and a non-empty nickname exists; otherwise
        // it is emptied and removed from the layout.
        boolean hasAuthor = showAuthor && example.nickname != null && !example.nickname.isEmpty();
        authorView.setText(hasAuthor ? "— " + example.nickname : "");
        authorView.setVisibility(hasAuthor ? View.VISIBLE : View.GONE);
    }
}
