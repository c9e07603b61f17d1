/*
 * Shows one ProfileQuestion in CreateProfileFragment under a Host activity that logs each answer
 * callback as "id:select". The test measures and lays out the answer list by hand at 1080 × 1920
 * so its view holders exist. It then taps an answer and pushes the selection back with
 * setSelectedAnswers, as a host would. A second tap is made on the same answer.
 */
package loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.speak.R;
import com.solvilix.speak.common.model.ProfileAnswer;
import com.solvilix.speak.common.model.ProfileQuestion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A profile question shows its rule and answers; a tap asks the host to select or unselect an answer. */
@RunWith(RobolectricTestRunner.class)
public class CreateProfileFragmentTest {

    /**
     * Keeps the callbacks in order, recording both which answer was tapped and the select flag it
     * came with.
     */
    public static class Host extends com.solvilix.speak.common.ListenActivity implements CreateProfileFragment.OnAnswerClickListener {
        final List<String> picks = new ArrayList<>();

        @Override
        public void onAnswerSelected(ProfileAnswer answer, boolean select) {
            picks.add(answer.id + ":" + select);
        }
    }

    private static ProfileAnswer answer(String id, String content) {
        ProfileAnswer a = new ProfileAnswer();
        a.id = id;
        a.content = content;
        return a;
    }

    @Test
    public void aTapAsksToSelectAndATapOnASelectedAnswerAsksToUnselect() {
        ProfileQuestion question = new ProfileQuestion();
        question.id = "q1";
        question.content = "Why do you learn?";
        question.tip = "Pick what fits";
        // maxAnsNum 2 is the number shown in the limit text after the tip.
        question.maxAnsNum = 2;
        question.answers = Arrays.asList(answer("a1", "Work"), answer("a2", "Travel"));
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        CreateProfileFragment fragment = CreateProfileFragment.newInstance(question);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView answers = fragment.getView().findViewById(R.id.recycler_view);
        // Giving the RecyclerView a real size makes it bind both answers, so
        // findViewHolderForAdapterPosition returns them.
        answers.measure(1080, 1920);
        answers.layout(0, 0, 1080, 1920);

        assertEquals("Why do you learn?", ((TextView) fragment.getView().findViewById(R.id.question)).getText().toString());
        assertEquals("Pick what fits，最多选2项", ((TextView) fragment.getView().findViewById(R.id.limit)).getText().toString());
        TextView travel = (TextView) answers.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Travel", travel.getText().toString());
        travel.performClick();
        // The selection comes back by answer id; the new layout and idle let the list rebind with
        // it.
        fragment.setSelectedAnswers(Collections.singletonList("a2"));
        answers.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        // Looked up again, since rebinding may attach position 1 to a different view.
        travel = (TextView) answers.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(travel.isSelected());
        assertFalse(answers.findViewHolderForAdapterPosition(0).itemView.isSelected());
        // A tap on the now-selected answer asks to unselect, giving the second entry "a2:false".
        travel.performClick();
        assertEquals(Arrays.asList("a2:true", "a2:false"), host.picks);
    }
}
