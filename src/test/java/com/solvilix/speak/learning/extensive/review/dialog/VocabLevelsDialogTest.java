/*
 * Checks that tapping a level in the vocabulary level dialog posts a VocabLevelEvent on the event
 * bus carrying that level. Tapping the same row again posts one with no level. A local subscriber
 * collects the events in order; it is registered before the dialog is shown and unregistered in a
 * finally block.
 */
package com.solvilix.speak.learning.extensive.review.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.speak.R;
import com.solvilix.speak.common.api.ExtensiveApi;
import com.solvilix.speak.learning.extensive.review.event.VocabLevelEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import event.bus.BusUtils;

@RunWith(RobolectricTestRunner.class)
public class VocabLevelsDialogTest {

    /**
     * Once registered with BusUtils, this class receives events through its public onEvent method
     * and appends them in the order they arrive.
     */
    public static class Events {
        final List<VocabLevelEvent> received = new ArrayList<>();

        public void onEvent(VocabLevelEvent event) {
            received.add(event);
        }
    }

    @Test
    public void aTappedLevelIsPostedAndTappingItAgainClearsTheMarking() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        ExtensiveApi.VocabLevel cet4 = new ExtensiveApi.VocabLevel();
        cet4.id = "l4";
        cet4.name = "CET4";
        // No current level is passed, so nothing is marked when the dialog opens.
        VocabLevelsDialog dialog = new VocabLevelsDialog(activity, null, Collections.singletonList(cet4));
        Events events = new Events();
        BusUtils.register(events);
        try {
            dialog.show(activity.getSupportFragmentManager(), "levels");
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView rv = dialog.getDialog().findViewById(R.id.rv_vocab_levels);
            rv.measure(0, 0);
            rv.layout(0, 0, 1080, 600);
            // A single level yields two rows, and the level itself sits at position 0.
            assertEquals(2, rv.getAdapter().getItemCount());

            rv.findViewHolderForAdapterPosition(0).itemView.performClick();
            assertSame(cet4, events.received.get(0).getLevel());

            rv.findViewHolderForAdapterPosition(0).itemView.performClick();
            // The second tap on the marked row posts a null level, which clears the marking.
            assertNull(events.received.get(1).getLevel());
        } finally {
            // Unregistering even when an assertion fails keeps this subscriber from collecting
            // events in later tests.
            BusUtils.unregister(events);
        }
    }
}
