/*
 * Shows the synonym dialog for a lesson with two synonym entries and checks its title, its list
 * rows, and that the import row starts another activity.
 */
package com.solvilix.speak.learning.extensive.review.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.speak.R;
import com.solvilix.speak.learning.extensive.crosslearning.CrossLearnApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SynonymDialogTest {

    @Test
    public void listsTheLessonsSynonymsUnderTheirCount() {
        BizActivity activity = Robolectric.buildActivity(BizActivity.class).setup().get();
        CrossLearnApi.SynonymData data = new CrossLearnApi.SynonymData("l1", Arrays.asList(
                new CrossLearnApi.Synonym("big", "adj.", Arrays.asList("large", "huge")),
                new CrossLearnApi.Synonym("begin", "v.", Collections.singletonList("start"))));
        SynonymDialog dialog = new SynonymDialog(activity, data);
        dialog.show(activity.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();

        android.view.View root = dialog.requireView();
        // The title carries the number of entries, 2 here, not the number of synonym words.
        assertEquals("本文含同义替换高频词2个", ((TextView) root.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = root.findViewById(R.id.rv_synonym);
        list.measure(0, 0);
        // The list is measured and laid out by hand so that its first row is bound and can be
        // read.
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView synonyms = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_synonym);
        // A row joins its synonym words with a comma and a space, so large and huge become "large,
        // huge".
        assertEquals("large, huge", synonyms.getText().toString());

        root.findViewById(R.id.ll_import_words).performClick();
        // getNextStartedActivity returns null when nothing was started, so a non-null result shows
        // that the import click launched a screen.
        assertTrue(shadowOf(activity).getNextStartedActivity() != null);
    }
}
