/*
 * Checks the listening progress screen, opened through its own intent builder. With one of four
 * sentences done, it shows the share done, lists the done sentence checked ahead of a divider row,
 * and lists the rest unchecked. Pressing the start button closes the screen.
 */
package com.solvilix.speak.learning.extensive.practice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.speak.R;
import com.solvilix.speak.common.model.SentenceTrain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import practice.ContentViewHolder;

@RunWith(RobolectricTestRunner.class)
public class ListenPracticeProgressActivityTest {

    @Test
    public void showsTheShareDoneAndMarksTheDoneSentencesBeforeADivider() {
        ArrayList<SentenceTrain> sentences = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            SentenceTrain train = new SentenceTrain();
            train.content = "sentence " + i;
            sentences.add(train);
        }
        // Progress 1 out of four sentences is 1/4, so the progress text must start with the prefix
        // followed by 25.
        Intent intent = ListenPracticeProgressActivity.buildIntent(RuntimeEnvironment.getApplication(), 1, sentences);
        ListenPracticeProgressActivity activity =
                Robolectric.buildActivity(ListenPracticeProgressActivity.class, intent).setup().get();

        assertTrue(((TextView) activity.findViewById(R.id.progress)).getText().toString().startsWith("已完成 25"));
        practice.PracticeProgressAdapter adapter =
                (practice.PracticeProgressAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter();
        // Five rows are the four sentences plus one divider. The divider sits at position 1, right
        // after the single done sentence, so position 2 is the first sentence not done and must be
        // unchecked.
        assertEquals(5, adapter.getItemCount());
        assertTrue(((ContentViewHolder.ContentModel) adapter.getItem(0)).isChecked());
        assertEquals(1, adapter.getItemViewType(1));
        assertEquals(false, ((ContentViewHolder.ContentModel) adapter.getItem(2)).isChecked());

        activity.findViewById(R.id.start).performClick();
        assertTrue(activity.isFinishing());
    }
}
