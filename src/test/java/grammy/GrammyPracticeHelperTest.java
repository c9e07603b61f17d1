/*
 * Puts the article practice layout into a plain activity and drives GrammyPracticeHelper through
 * it. A sentence template with ${} blanks and a list of answer words become a row of blank views
 * and a row of choice views. Tapping a choice fills the next blank, and tapping a filled blank
 * gives its word back. The callback sets the success flag only when every blank holds its right
 * word.
 */
package grammy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvilix.speak.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GrammyPracticeHelperTest {

    private Activity activity;
    private GrammyPracticeHelper helper;
    /**
     * A one-element array so the callback lambda can write to it.
     */
    private final boolean[] success = new boolean[1];

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.activity_grammy_article_practice);
        helper = new GrammyPracticeHelper(activity);
        helper.setCallback(() -> success[0] = true);
    }

    /**
     * Finds the choice view that shows the word. If none does, it fails with the word as the
     * message.
     */
    private TextView choice(String word) {
        ViewGroup choices = activity.findViewById(R.id.choices);
        for (int i = 0; i < choices.getChildCount(); i++) {
            TextView v = (TextView) choices.getChildAt(i);
            if (v.getText().toString().equals(word)) return v;
        }
        throw new AssertionError(word);
    }

    @Test
    public void rightWordsInOrderSucceed_wrongOrderDoesNot() {
        // In "I ${} a ${}." the right order is am then cat. Tapping cat first puts it in the first
        // blank and am in the second, so no success is reported.
        helper.setupSentence(Arrays.asList("am", "cat"), "I ${} a ${}.", false);
        choice("cat").performClick();
        choice("am").performClick();
        assertFalse(success[0]);
        // giving back the first blank's word lets the right one take its place
        ViewGroup blank = activity.findViewById(R.id.blank);
        // The blank row holds "I", the first blank, "a" and the second blank, so children 1 and 3
        // are the two blanks. Tapping both returns their words to the choices.
        blank.getChildAt(1).performClick();
        blank.getChildAt(3).performClick();
        choice("am").performClick();
        choice("cat").performClick();
        assertTrue(success[0]);
        // The period after the last blank is shown in the same view, so the second blank reads
        // "cat.".
        assertEquals("cat.", ((TextView) blank.getChildAt(3)).getText().toString());
    }

    @Test
    public void revisitedSentenceShowsAnswersAndNoChoices() {
        // With the last argument true, the blank is filled with its answer at once, no choices are
        // made and the callback is not run.
        helper.setupSentence(Arrays.asList("am"), "I ${} here", true);
        ViewGroup blank = activity.findViewById(R.id.blank);
        assertEquals("am", ((TextView) blank.getChildAt(1)).getText().toString());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.choices)).getChildCount());
        assertFalse(success[0]);
    }
}
