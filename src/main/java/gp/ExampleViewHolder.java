/*
 * The constructor inflates the row once without attaching it, so the caller adds getView to the
 * parent itself. bind can then be called again for each sentence, filling the English and Chinese
 * lines and setting the divider.
 */
package gp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvilix.speak.R;

import sentence.ExampleSentence;

/**
 * The view of one example sentence, with a divider below it when more follow.
 */
public class ExampleViewHolder {

    private final View view;
    private final TextView enView;
    private final TextView cnView;
    private final View divider;

    public ExampleViewHolder(Context context, ViewGroup parent) {
        view = LayoutInflater.from(context).inflate(R.layout.item_vocab_example, parent, false);
        enView = view.findViewById(R.id.example_en);
        cnView = view.findViewById(R.id.example_cn);
        divider = view.findViewById(R.id.example_divider);
    }

    public void bind(ExampleSentence sentence, boolean showDivider) {
        enView.setText(sentence.contentEn);
        cnView.setText(sentence.contentCn);
        // GONE rather than INVISIBLE, so the last sentence leaves no empty divider space.
        divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
    }

    public View getView() {
        return view;
    }
}
