/*
 * blanks holds the slot views in sentence order and answers holds the expected words, so slot i
 * expects answers[i]. Each slot's plain tag keeps its original text part, token included. Its
 * R.id.choices tag holds the choice view now filling it, or null. choose and giveBack flip that
 * tag and the choice's visibility, and checkAnswers runs after each choice. setupSentence must
 * come before any tap and can be called again for the next sentence.
 */
package grammy;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.solvilix.biz.misc.cview.SimpleFlowLayout;
import com.solvilix.speak.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fills the practice screen's sentence (R.id.blank) with its words and a blank for each "${}" token,
 * and the choices row (R.id.choices) with the removed words shuffled. Tapping a choice fills the next
 * blank; tapping a filled blank gives its word back. When every blank holds its word, the callback
 * hears onSuccess. A revisited sentence shows its answers filled in.
 */
public class GrammyPracticeHelper {

    public interface Callback {
        void onSuccess();
    }

    private static final String TOKEN = "${}";

    private final Activity activity;
    private final SimpleFlowLayout blank;
    private final SimpleFlowLayout choices;
    private final List<TextView> blanks = new ArrayList<>();
    /**
     * A copy, so later changes to the caller's list don't move the expected answers.
     */
    private List<String> answers = new ArrayList<>();
    private Callback callback;

    public GrammyPracticeHelper(Activity activity) {
        this.activity = activity;
        blank = activity.findViewById(R.id.blank);
        choices = activity.findViewById(R.id.choices);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setupSentence(List<String> words, String text, boolean isPrev) {
        answers = new ArrayList<>(words);
        blanks.clear();
        blank.removeAllViews();
        choices.removeAllViews();
        int index = 0;
        // Splits on single spaces only, so two spaces in a row give an empty word view.
        for (String part : text.split(" ")) {
            // A token beyond the word count gets no blank and shows as its raw text.
            if (part.contains(TOKEN) && index < answers.size()) {
                TextView slot = newText(isPrev ? part.replace(TOKEN, answers.get(index)) : "____");
                // Keeps the part with its punctuation, so "${}," filled with "is" reads "is,".
                slot.setTag(part);
                slot.setOnClickListener(v -> giveBack((TextView) v));
                blanks.add(slot);
                blank.addView(slot);
                index++;
            } else {
                blank.addView(newText(part));
            }
        }
        if (isPrev) {
            return;
        }
        // Only words that got a blank become choices: with three words and two tokens, the third
        // word is unused.
        List<String> shuffled = new ArrayList<>(answers.subList(0, index));
        Collections.shuffle(shuffled);
        for (String word : shuffled) {
            TextView choice = newText(word);
            choice.setOnClickListener(this::choose);
            choices.addView(choice);
        }
    }

    private void choose(View v) {
        for (TextView slot : blanks) {
            // Fills the first empty slot; when every slot is filled, the tap changes nothing.
            if (slot.getTag(R.id.choices) == null) {
                String word = ((TextView) v).getText().toString();
                slot.setTag(R.id.choices, v);
                slot.setText(((String) slot.getTag()).replace(TOKEN, word));
                // INVISIBLE keeps the choice's place in the row, so giveBack shows it in the same
                // spot.
                v.setVisibility(View.INVISIBLE);
                checkAnswers();
                return;
            }
        }
    }

    private void giveBack(TextView slot) {
        View choice = (View) slot.getTag(R.id.choices);
        if (choice != null) {
            choice.setVisibility(View.VISIBLE);
            slot.setTag(R.id.choices, null);
            slot.setText("____");
        }
    }

    private void checkAnswers() {
        for (int i = 0; i < blanks.size(); i++) {
            View choice = (View) blanks.get(i).getTag(R.id.choices);
            // With words [is, a], putting "a" in slot 0 fails here because answers[0] is "is";
            // equal strings pass whichever duplicate choice was used.
            if (choice == null || !answers.get(i).equals(((TextView) choice).getText().toString())) {
                return;
            }
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private TextView newText(String text) {
        TextView view = new TextView(activity);
        view.setText(text);
        // 4 dp in pixels: at density 2.0 each side gets 8.
        int pad = (int) (4 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }
}
